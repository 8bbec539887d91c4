#!/usr/bin/env python3
"""The Android build steps Maven has no plugin for, run in generate-sources:
1. target/compile-src: the sources of src/main/java less those in build-exclusions.txt (symlinks).
2. Resources: each library's res/ (unpacked by android-libs) and src/main/res compiled and linked by
   Debian's aapt2 against Debian's framework-res.apk into target/resources.ap_, with the R classes of
   the app's packages and, for each library, an R holding only its own R.txt symbols (final ids);
   src/main/assets and the libraries' assets go into it.
3. Robolectric's test_config.properties, and the classes of the androidx.test AARs on the test path.
"""
import io, os, re, shutil, subprocess, sys, zipfile

root, aars, target = (os.path.abspath(a) for a in sys.argv[1:4])
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGES = ["at.quaratro.billa_checkout", "at.quaratro.common", "at.quaratro.common.util",
                "at.quaratro.rewe", "com.google.android.material"]


def run(*cmd):
    result = subprocess.run(cmd, capture_output=True, text=True)
    if result.returncode != 0:
        sys.exit("failed: %s\n%s%s" % (" ".join(cmd[:3]), result.stdout, result.stderr))


# 1. compile set
excluded = set()
for line in open(os.path.join(root, "build-exclusions.txt")):
    line = line.strip()
    if line and not line.startswith("#"):
        excluded.add(line)
src_root = os.path.join(root, "src/main/java")
compile_src = os.path.join(target, "compile-src")
shutil.rmtree(compile_src, ignore_errors=True)
shutil.rmtree(os.path.join(target, "classes"), ignore_errors=True)  # no class of an excluded file stays
for dirpath, _, files in os.walk(src_root):
    for f in files:
        path = os.path.join(dirpath, f)
        if os.path.relpath(path, root) in excluded:
            continue
        link = os.path.join(compile_src, os.path.relpath(path, src_root))
        os.makedirs(os.path.dirname(link), exist_ok=True)
        os.symlink(path, link)

# 2. resources
compiled = os.path.join(target, "res-compiled")
os.makedirs(compiled, exist_ok=True)
lib_zips = []
for name in sorted(os.listdir(aars)):
    res = os.path.join(aars, name, "res")
    if not os.path.isdir(res):
        continue
    out = os.path.join(compiled, name + ".zip")
    if not os.path.exists(out):
        filtered = os.path.join(target, "res-libs", name)
        shutil.rmtree(filtered, ignore_errors=True)
        # Debian's aapt2 reads neither material's API-31 resources nor core's android:lStar attr
        shutil.copytree(res, filtered, ignore=(lambda d, fs: [f for f in fs if f.endswith("-v31")])
                        if name.startswith("material-") else None)
        values = os.path.join(filtered, "values", "values.xml")
        if os.path.exists(values):
            text = open(values, encoding="utf-8").read()
            fixed = text.replace('<attr name="android:lStar"/>', '<attr format="float" name="android_lStar"/>')
            if fixed != text:
                open(values, "w", encoding="utf-8").write(fixed)
        run("aapt2", "compile", "--dir", filtered, "-o", out)
    lib_zips.append(out)

app_res = os.path.join(root, "src/main/res")
app_zip = os.path.join(compiled, "app.zip")
if os.path.exists(app_zip):
    os.remove(app_zip)
if os.path.isdir(app_res):
    run("aapt2", "compile", "--dir", app_res, "-o", app_zip)
gen = os.path.join(target, "generated-sources", "r")
shutil.rmtree(gen, ignore_errors=True)
os.makedirs(gen)
link = ["aapt2", "link", "-I", FRAMEWORK, "--manifest", os.path.join(root, "src/main/AndroidManifest.xml"),
        "--auto-add-overlay", "-o", os.path.join(target, "resources.ap_"), "--java", gen,
        "--output-text-symbols", os.path.join(target, "R.txt"),
        "--extra-packages", ":".join(APP_PACKAGES[1:])]
if os.path.isdir(os.path.join(root, "src/main/assets")):
    link += ["-A", os.path.join(root, "src/main/assets")]
for name in sorted(os.listdir(aars)):  # the libraries' assets too (threetenabp's time zone data)
    if os.path.isdir(os.path.join(aars, name, "assets")):
        link += ["-A", os.path.join(aars, name, "assets")]
for z in lib_zips + ([app_zip] if os.path.exists(app_zip) else []):
    link += ["-R", z]
run(*link)

final = {}
for line in open(os.path.join(target, "R.txt")):
    kind, rtype, name, value = line.rstrip("\n").split(" ", 3)
    final[(rtype, name)] = (kind, value)

symbols = {}
for name in sorted(os.listdir(aars)):
    rtxt, manifest = os.path.join(aars, name, "R.txt"), os.path.join(aars, name, "AndroidManifest.xml")
    if not (os.path.exists(rtxt) and os.path.exists(manifest)):
        continue
    package = re.search(r'package="([^"]+)"', open(manifest, encoding="utf-8").read()).group(1)
    if package in APP_PACKAGES:
        continue
    for line in open(rtxt):
        parts = line.split(" ", 3)
        if len(parts) == 4:
            symbols.setdefault(package, {})[(parts[1], parts[2])] = parts[0]
for package, syms in symbols.items():
    by_type = {}
    for (rtype, name), kind in sorted(syms.items()):
        value = final.get((rtype, name), (kind, "{ }" if kind == "int[]" else "0"))[1]
        by_type.setdefault(rtype, []).append("    public static %s %s = %s;" % (kind, name, value))
    body = "".join("  public static final class %s {\n%s\n  }\n" % (t, "\n".join(lines)) for t, lines in by_type.items())
    folder = os.path.join(gen, *package.split("."))
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, "R.java"), "w") as out:
        out.write("package %s;\n\npublic final class R {\n%s}\n" % (package, body))

# 3. tests
test_classes = os.path.join(target, "test-classes")
os.makedirs(os.path.join(test_classes, "com/android/tools"), exist_ok=True)
with open(os.path.join(test_classes, "com/android/tools/test_config.properties"), "w") as out:
    out.write("android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n" % (
        os.path.join(target, "resources.ap_"), os.path.join(root, "src/main/AndroidManifest.xml"), APP_PACKAGES[0]))
test_aars = os.path.join(target, "test-aars")
for name in sorted(os.listdir(test_aars)) if os.path.isdir(test_aars) else []:
    with zipfile.ZipFile(os.path.join(test_aars, name)) as aar:
        with zipfile.ZipFile(io.BytesIO(aar.read("classes.jar"))) as jar:
            jar.extractall(test_classes, [n for n in jar.namelist() if n.endswith(".class")])
