#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, puts their classes on the class path (target/classes), and makes
# R.java (cn.jalvovia.beauty3, cn.jalvovia.common and each library's package) and the resource package
# that Robolectric loads, with Debian's aapt, from src/main/res and the AARs' res/.
# SmartRefreshLayout 2.x is built on the old support library: Debian's jarjar renames its android.support
# classes to their androidx names, as Android's Jetifier would.
# Usage: aars.sh <dir of the copied .aar files> <target dir>
set -e
aars=$1 target=$2
rules=$(mktemp)
cat > "$rules" <<'RULES'
rule android.support.annotation.** androidx.annotation.@1
rule android.support.design.widget.AppBarLayout* com.google.android.material.appbar.AppBarLayout@1
rule android.support.design.widget.CoordinatorLayout androidx.coordinatorlayout.widget.CoordinatorLayout
rule android.support.v4.app.* androidx.fragment.app.@1
rule android.support.v4.content.ContextCompat androidx.core.content.ContextCompat
rule android.support.v4.view.ViewPager androidx.viewpager.widget.ViewPager
rule android.support.v4.view.* androidx.core.view.@1
rule android.support.v4.widget.NestedScrollView androidx.core.widget.NestedScrollView
rule android.support.v7.widget.RecyclerView androidx.recyclerview.widget.RecyclerView
RULES
args=() packages=cn.jalvovia.common
mkdir -p "$target/classes" "$target/generated-sources/r"
for file in "$aars"/*.aar; do
    aar=${file%.aar}
    if [ ! -d "$aar" ]; then
        mkdir -p "$aar" && (cd "$aar" && jar xf "$file")
        case $aar in */refresh-*)
            java -jar /usr/share/java/jarjar.jar process "$rules" "$aar/classes.jar" "$aar/jetified.jar"
            mv "$aar/jetified.jar" "$aar/classes.jar";;
        esac
        for jar in "$aar"/classes.jar "$aar"/libs/*.jar; do
            [ -f "$jar" ] && (cd "$target/classes" && jar xf "$jar" && rm -rf META-INF)
        done
    fi
    [ -d "$aar/res" ] && args+=(-S "$aar/res")
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)
    [ -n "$package" ] && packages="$packages:$package"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
    --extra-packages "$packages" -F "$target/beauty3.ap_"
