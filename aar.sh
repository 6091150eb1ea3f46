# Run by Maven before compiling: each AAR's classes go to target/classes, its res/ to aapt,
# which writes R (compiled there too) and the resource apk that Robolectric reads.
set -e
cd target; rm -rf aar-x gen; mkdir -p classes gen; s=
for a in aar/*.aar; do
  d=aar-x/$(basename $a .aar); mkdir -p $d
  (cd $d; jar xf ../../$a; cd ../../classes; jar xf ../$d/classes.jar)
  if [ -d $d/res ]; then s="$s -S $d/res"; fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S ../src/main/res $s \
  --extra-packages android.support.v7.appcompat:android.support.v7.cardview:android.support.coordinatorlayout:android.support.design:android.support.v7.recyclerview:android.support.compat:android.support.transition \
  -J gen -F resources.ap_
javac -nowarn -d classes $(find gen -name R.java)
