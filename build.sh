#!/usr/bin/env bash
# Installs Debian's aapt, puts the AARs' classes on the class path, makes R, then runs Maven (test, and any flags given).
set -e
fw=/usr/share/android-framework-res/framework-res.apk
[ -f $fw ] || { apt-get update -qq; apt-get install -y -qq aapt android-framework-res unzip; }
mvn -B -q dependency:copy-dependencies -DincludeTypes=aar -DoutputDirectory=target/aar
res=() pk=()
for a in target/aar/*.aar; do
  d=${a%.aar}
  unzip -qo $a -d $d
  unzip -qo $d/classes.jar -d target/classes
  [ -d $d/res ] && res+=(-S $d/res)
  pk+=($(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2))
done
sed -i 's/<id name=/<item type="id" name=/' target/aar/*/res/values/values.xml
mkdir -p target/r
aapt package -f -m -J target/r -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" --auto-add-overlay \
  -I $fw -F target/app.ap_ --extra-packages $(IFS=:; echo "${pk[*]}")
javac -nowarn -d target/classes $(find target/r -name R.java)
mvn -B test "$@"
