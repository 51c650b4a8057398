#!/bin/sh
# Test-only AARs (e.g. androidx.test:monitor from Robolectric): classes.jar -> target/test-classes
set -e
mkdir -p target/test-classes
for a in target/test-aar/*.aar; do
  [ -f "$a" ] || continue
  [ -f "target/aar/$(basename "$a")" ] && continue   # already on the main classpath
  unzip -o -q -p "$a" classes.jar > target/test-aar/classes.tmp.jar
  unzip -o -q target/test-aar/classes.tmp.jar -d target/test-classes -x 'META-INF/MANIFEST.MF' 2>/dev/null || [ $? -eq 11 ]
done
rm -f target/test-aar/classes.tmp.jar
