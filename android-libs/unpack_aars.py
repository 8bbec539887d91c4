#!/usr/bin/env python3
"""Unpacks each AAR (res/, R.txt, AndroidManifest.xml, assets/ stay under <aars>/<name>/) and merges
every AAR's classes.jar and libs/*.jar into <classes>, which Maven packages as this module's jar."""
import io, os, shutil, sys, zipfile

src, aars, classes = sys.argv[1:4]
names = sorted(f for f in os.listdir(src) if f.endswith(".aar"))
stamp = os.path.join(aars, ".stamp")
if os.path.exists(stamp) and open(stamp).read() == "\n".join(names) and os.path.isdir(classes):
    sys.exit(0)
shutil.rmtree(aars, ignore_errors=True)
os.makedirs(classes, exist_ok=True)


def merge_jar(data):
    with zipfile.ZipFile(io.BytesIO(data)) as jar:
        for entry in jar.infolist():
            name = entry.filename
            if entry.is_dir() or name.upper().endswith((".SF", ".RSA", ".DSA")) or name == "META-INF/MANIFEST.MF":
                continue
            target = os.path.join(classes, name)
            os.makedirs(os.path.dirname(target), exist_ok=True)
            with open(target, "wb") as out:
                out.write(jar.read(entry))


for name in names:
    dest = os.path.join(aars, name[:-4])
    with zipfile.ZipFile(os.path.join(src, name)) as aar:
        for entry in aar.infolist():
            if entry.filename == "classes.jar" or (entry.filename.startswith("libs/") and entry.filename.endswith(".jar")):
                merge_jar(aar.read(entry))
            elif not entry.is_dir():
                aar.extract(entry, dest)
open(stamp, "w").write("\n".join(names))
