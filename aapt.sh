#!/bin/bash
# Unpacks the module's AAR dependencies into its class output, compiles its resources with aapt
# (R classes and the resource APK) and writes the config that Robolectric reads.
set -e
[ -f src/main/AndroidManifest.xml ] || exit 0
t=target
mkdir -p $t/classes $t/r $t/assets $t/test-classes/com/android/tools
res= extra=
for a in $t/aar/*/*.aar; do
	x=$t/ax/$(basename $a .aar)
	mkdir -p $x && unzip -qo $a -d $x
	for j in $x/classes.jar $x/libs/*.jar; do [ -f $j ] && unzip -qo $j -d $t/classes; done
	if [ -d $x/res ]; then
		sed -i 's/<id name=/<item type="id" name=/' $x/res/values/*.xml 2>/dev/null || true
		res="$res -S $x/res"
	fi
	extra="$extra:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $x/AndroidManifest.xml)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
	-I /usr/share/android-framework-res/framework-res.apk -J $t/r --custom-package $1 \
	--extra-packages ${extra#:} -F $t/res.apk
printf 'android_merged_manifest=%s\nandroid_merged_assets=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
	$PWD/src/main/AndroidManifest.xml $PWD/$t/assets $PWD/$t/res.apk $1 > $t/test-classes/com/android/tools/test_config.properties
