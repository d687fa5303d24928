#!/usr/bin/env bash
# Builds the app and runs Maven: unpacks the AARs Maven fetches, links src/main/res with their res/
# through Debian's aapt, and jars the generated R classes with the AARs' classes into
# target/android-libs.jar, which the pom then takes. Arguments go to Maven (default: test).
set -euo pipefail
cd "$(dirname "$0")"
out=$PWD/target/android
rm -rf "$out" target/android-libs.jar
mkdir -p "$out/classes" "$out/gen"
mvn -q dependency:copy-dependencies -DincludeTypes=aar -DoutputDirectory="$out/aar"
res=() pkgs=()
for aar in "$out"/aar/*.aar; do
  dir=${aar%.aar}
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out/classes"
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
  if [ -d "$dir/res" ]; then
    # This aapt refuses <id name=.../>, which lifecycle's values use.
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    res+=(-S "$dir/res")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$out/gen" -F "$out/resources.ap_"
javac -nowarn -d "$out/classes" $(find "$out/gen" -name R.java)
rm -rf "$out/classes/META-INF"
jar cf target/android-libs.jar -C "$out/classes" .
mvn -q "${@:-test}"
