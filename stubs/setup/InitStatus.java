// Stand-in for the ad SDK's initialization status (see README).
package setup;

public class InitStatus {
}
