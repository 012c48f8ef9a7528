#!/usr/bin/env bash
# Unpacks the Android libraries that come as AARs before the main build resolves the project:
# their classes.jar files are merged into .build/libs (system-scope jars of pom.xml) and their
# res/ folders are kept in .build/aar for scripts/aapt.sh.
set -euo pipefail
cd "$(dirname "$0")/.."
out=.build
if [ -f $out/libs/android-libs.jar ] && [ $out/libs/android-libs.jar -nt scripts/aar-pom.xml ]; then exit 0; fi
rm -rf $out/deps $out/aar $out/libs $out/merge $out/merge-test
mkdir -p $out/deps $out/aar $out/libs $out/merge $out/merge-test
mvn -B -q -f scripts/aar-pom.xml dependency:copy-dependencies -DoutputDirectory="$PWD/$out/deps"
: > $out/aar-packages.txt
for f in $out/deps/*; do
  name=$(basename "$f"); base=${name%.*}
  case "$name" in
    kotlin-stdlib*|annotations-13.0.jar) continue ;;
    monitor-*.aar) dest=$out/merge-test ;;
    *) dest=$out/merge ;;
  esac
  case "$name" in
    *.aar)
      d=$out/aar/$base; mkdir -p "$d"; unzip -q -o "$f" -d "$d"
      [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$dest" -x 'META-INF/*' 2>/dev/null || true
      for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$dest" -x 'META-INF/*' 2>/dev/null || true; done
      if [ -d "$d/res" ]; then
        # aapt 1 refuses the aapt 2 form <id name="x"/> inside <resources>
        find "$d/res" -path '*values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
        echo "$pkg $d/res" >> $out/aar-packages.txt
      fi ;;
    *.jar) unzip -q -o "$f" -d "$dest" -x 'META-INF/*' 2>/dev/null || true ;;
  esac
done
(cd $out/merge && jar cf ../libs/android-libs.jar .)
(cd $out/merge-test && jar cf ../libs/android-test-libs.jar .)
rm -rf $out/merge $out/merge-test
