#!/bin/sh
# Extract every AAR copied to target/aar: classes.jar (+libs/*.jar) -> target/classes,
# res/ -> aapt overlay, manifest package -> --extra-packages (library R classes).
set -e
FW=/usr/share/android-framework-res/framework-res.apk
X=target/aar-x
rm -rf "$X" target/generated-sources/r
mkdir -p "$X" target/classes target/generated-sources/r
unjar() { unzip -q -o "$1" -d target/classes -x 'META-INF/MANIFEST.MF' 2>/dev/null || [ $? -eq 11 ]; }  # 11 = exclude not matched
RES=""; PKGS=""
for a in target/aar/*.aar; do
  [ -f "$a" ] || continue
  d="$X/$(basename "$a" .aar)"
  mkdir -p "$d"; unzip -q -o "$a" -d "$d"
  if [ -f "$d/classes.jar" ]; then unjar "$d/classes.jar"; fi
  for j in "$d"/libs/*.jar; do if [ -f "$j" ]; then unjar "$j"; fi; done
  p=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
  # library R class only where the AAR's R.txt says it has symbols (missing R.txt: generate anyway)
  if [ -n "$p" ] && { [ ! -f "$d/R.txt" ] || [ -s "$d/R.txt" ]; }; then PKGS="$PKGS${PKGS:+:}$p"; fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt2-isms that aapt v1 rejects:
    #  <id name="x"/>                              -> <item type="id" name="x"/>
    #  <attr format="f" name="android:x"/> in a styleable (format on a framework attr) -> drop format
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i \
      -e 's#<id #<item type="id" #g' -e 's#</id>#</item>#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
      -e 's#<attr name="\(android:[^"]*\)" format="[^"]*"#<attr name="\1"#g' {} +
    RES="$RES -S $d/res"
  fi
done
set -x
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res $RES \
  -I "$FW" -J target/generated-sources/r ${PKGS:+--extra-packages "$PKGS"} \
  -F target/resources.ap_
