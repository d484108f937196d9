#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aar-files/<artifact>/ (classes
# into target/classes, res/ and manifest beside them), then runs Debian's aapt over the project's
# resources and the AARs' resources: R.java for com.fenvoro.puffinTV, unnamed and every AAR
# package (same ids), the resource package target/resources.ap_, and the Robolectric config that
# points at it.
set -euo pipefail
base=$1; target=$2
aars=$target/aar-files; classes=$target/classes; gen=$target/generated-sources/r
mkdir -p "$classes" "$gen"
res_args=(); pkgs=(unnamed)
# (two AARs can share a folder when their artifact ids and versions are equal)
for aar in "$aars"/*/*.aar; do
  dir=${aar%.aar}.d/
  if [ ! -e "$dir/.unpacked" ]; then
    mkdir -p "$dir"
    (cd "$dir" && unzip -qo "$aar" 'classes.jar' 'libs/*.jar' 'res/*' AndroidManifest.xml 2>/dev/null || true)
    for jar in "$dir"classes.jar "$dir"libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" '*.class' -d "$classes" 2>/dev/null || true
    done
    touch "$dir/.unpacked"
  fi
  [ -f "$dir/AndroidManifest.xml" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  pkgs+=("$pkg")
  # the support library's resources are androidx core's under the same names (its R comes
  # from --extra-packages); aapt2's <id> tags are written the way aapt reads them
  if [ -d "$dir/res" ] && [[ $pkg != android.support.* ]]; then
    if [ ! -d "$dir/res1" ]; then
      cp -r "$dir/res" "$dir/res1"
      find "$dir/res1" -name '*.xml' -path '*/values*' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    fi
    res_args+=(-S "$dir/res1")
  fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$gen" -F "$target/resources.ap_"
# the app's R alone, for kotlinc (a source root holding androidx packages hides their classes)
mkdir -p "$target/generated-sources/r-app/com/fenvoro/puffinTV"
cp "$gen/com/fenvoro/puffinTV/R.java" "$target/generated-sources/r-app/com/fenvoro/puffinTV/"
cfg=$target/test-classes/com/android/tools
mkdir -p "$cfg" "$target/assets"
cat > "$cfg/test_config.properties" <<CFG
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$target/assets
android_custom_package=com.fenvoro.puffinTV
CFG
