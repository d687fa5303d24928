// Stand-in for the ad SDK's load error, under its generated name (see README).
package b1;

public class m_2 extends b_2 {

    public m_2(String message) {
        super(message);
    }
}
