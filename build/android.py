#!/usr/bin/env python3
"""Android's part of the Maven build, which Gradle's Android plugin does elsewhere.

Unpacks the AARs that Maven copied to target/aar/{main,test}: their classes go to
target/aar-classes/{main,test}; their res/ goes with src/main/res through Debian's aapt, which
writes R for the app and resources.ap_ for Robolectric; each library package gets its own R with
the app's values. Last, Robolectric's test_config.properties is written.
"""
import os, re, shutil, subprocess, sys, zipfile

APP = "com.zenretra.guesstheword"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
base = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else ".")
target = os.path.join(base, "target")
unpacked = os.path.join(target, "aar", "unpacked")
gen = os.path.join(target, "generated-sources", "r")
for d in (unpacked, gen, os.path.join(target, "aar-classes")):
    shutil.rmtree(d, ignore_errors=True)


def unzip_classes(jar, out):
    with zipfile.ZipFile(jar) as z:
        for n in z.namelist():
            if n.endswith(".class") and not n.startswith("META-INF/"):
                z.extract(n, out)
            elif n.endswith(".kotlin_module"):  # Kotlin finds top-level functions through these
                dest = os.path.join(out, "META-INF", "%s-%s" % (os.path.basename(os.path.dirname(jar)), os.path.basename(n)))
                os.makedirs(os.path.dirname(dest), exist_ok=True)
                open(dest, "wb").write(z.read(n))


libs = []  # (folder) of main AARs
seen = set()
for scope in ("main", "test"):
    src = os.path.join(target, "aar", scope)
    classes = os.path.join(target, "aar-classes", scope)
    os.makedirs(classes, exist_ok=True)
    for f in sorted(os.listdir(src)) if os.path.isdir(src) else []:
        if not f.endswith(".aar") or f in seen:
            continue
        seen.add(f)
        d = os.path.join(unpacked, f[:-4])
        zipfile.ZipFile(os.path.join(src, f)).extractall(d)
        for root, _, files in os.walk(d):
            for j in files:
                if j.endswith(".jar") and (j == "classes.jar" or os.path.basename(root) == "libs"):
                    unzip_classes(os.path.join(root, j), classes)
        if scope == "main":
            libs.append(d)

# aapt v1 refuses what AGP's merged library values hold: rewrite it.
ids = set()
for d in [os.path.join(base, "src/main/res")] + [os.path.join(l, "res") for l in libs]:
    for root, _, files in os.walk(d):
        for f in files:
            p = os.path.join(root, f)
            if not f.endswith(".xml"):
                continue
            t = open(p, encoding="utf-8").read()
            ids.update(re.findall(r'"@id/([A-Za-z0-9_.]+)"', t))
            if os.path.basename(root).startswith("values") and d != os.path.join(base, "src/main/res"):
                n = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', t)
                n = re.sub(r'<attr (?=[^>]*name="android:)([^>]*?)\s*format="[^"]*"', r"<attr \1", n)
                if n != t:
                    open(p, "w", encoding="utf-8").write(n)
idres = os.path.join(target, "aar", "ids", "values")
os.makedirs(idres, exist_ok=True)
with open(os.path.join(idres, "ids.xml"), "w") as f:
    f.write("<resources>\n" + "".join('<item type="id" name="%s"/>\n' % i for i in sorted(ids)) + "</resources>\n")

cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", os.path.join(base, "src/main/AndroidManifest.xml"),
       "-S", os.path.join(base, "src/main/res")]
for l in libs:
    if os.path.isdir(os.path.join(l, "res")):
        cmd += ["-S", os.path.join(l, "res")]
cmd += ["-S", os.path.dirname(idres), "-A", os.path.join(base, "src/main/assets"), "-I", FRAMEWORK,
        "-J", gen, "-F", os.path.join(target, "resources.ap_"), "--output-text-symbols", target]
os.makedirs(gen, exist_ok=True)
subprocess.run(cmd, check=True)


def symbols(path):
    out = {}
    for line in open(path):
        parts = line.split(None, 3)
        if len(parts) == 4:
            out[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return out


app = symbols(os.path.join(target, "R.txt"))
packages = {}
for l in libs:
    rtxt = os.path.join(l, "R.txt")
    if not os.path.isfile(rtxt) or not os.path.getsize(rtxt):
        continue
    pkg = re.search(r'package="([^"]+)"', open(os.path.join(l, "AndroidManifest.xml")).read()).group(1)
    if pkg != APP:
        packages.setdefault(pkg, set()).update(k for k in symbols(rtxt) if k in app)
for pkg, keys in packages.items():
    types = {}
    for t, n in sorted(keys):
        kind, value = app[(t, n)]
        types.setdefault(t, []).append("    public static final %s %s = %s;\n" % (kind, n, value))
    out = os.path.join(gen, *pkg.split("."))
    os.makedirs(out, exist_ok=True)
    with open(os.path.join(out, "R.java"), "w") as f:
        f.write("package %s;\n\npublic final class R {\n" % pkg)
        for t, fields in types.items():
            f.write("  public static final class %s {\n%s  }\n" % (t, "".join(fields)))
        f.write("}\n")

config = os.path.join(target, "robolectric", "com", "android", "tools")
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, "test_config.properties"), "w") as f:
    f.write("android_merged_manifest=%s\nandroid_merged_assets=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n" % (
        os.path.join(base, "src/main/AndroidManifest.xml"), os.path.join(base, "src/main/assets"),
        os.path.join(target, "resources.ap_"), APP))
