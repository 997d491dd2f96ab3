#!/usr/bin/env python3
"""Build step run by Maven (generate-sources): unpacks the AARs that copy-dependencies put in
target/aars, merges the libraries' manifests into the app's, links the resources with Debian's aapt and that
merged manifest into R.java and the resource package that Robolectric reads, and lays out the source set to compile:
src/main/java less the files that the README names under "Left out of the build"."""
import glob, os, re, shutil, subprocess, zipfile
import xml.etree.ElementTree as ET

T = "target"
AARS, UNPACK, CLASSES = f"{T}/aars", f"{T}/aar", f"{T}/classes"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
ANDROID_NS = "http://schemas.android.com/apk/res/android"


def unpack():
    """Each AAR: its res, manifest and R.txt kept apart; classes.jar and libs/*.jar into target/classes."""
    os.makedirs(CLASSES, exist_ok=True)
    for aar in sorted(glob.glob(f"{AARS}/*.aar")):
        name = os.path.basename(aar)[:-4]
        out = f"{UNPACK}/{name}"
        if os.path.isdir(out) and os.path.getmtime(out) >= os.path.getmtime(aar):
            continue
        shutil.rmtree(out, ignore_errors=True)
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
        for jar in [f"{out}/classes.jar"] + glob.glob(f"{out}/libs/*.jar"):
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(CLASSES, [n for n in z.namelist() if not n.startswith("META-INF/") or n.endswith(".kotlin_module")])


def api_level(folder):
    m = re.search(r"-v(\d+)$", folder)
    return int(m.group(1)) if m else 0


def fixed_res(name, src):
    """A copy of an AAR's res that aapt v1 reads: of the API 30+ folders only layouts (the others name framework
    resources newer than its framework-res), <id> as <item type="id">, no android:lStar."""
    dst = f"{T}/aar-res/{name}"
    shutil.rmtree(dst, ignore_errors=True)
    for folder in os.listdir(src):
        if api_level(folder) >= 30 and not folder.startswith("layout"):
            continue
        os.makedirs(f"{dst}/{folder}")
        for f in os.listdir(f"{src}/{folder}"):
            p = f"{src}/{folder}/{f}"
            if f.endswith(".xml") and folder.startswith("values"):
                text = open(p, encoding="utf-8").read()
                text = re.sub(r"<id name=\"([^\"]+)\"\s*/>", r'<item type="id" name="\1"/>', text)
                text = re.sub(r"<id name=\"([^\"]+)\">\s*</id>", r'<item type="id" name="\1"/>', text)
                text = re.sub(r"\s*<attr name=\"android:lStar\"\s*/>", "", text)
                open(f"{dst}/{folder}/{f}", "w", encoding="utf-8").write(text)
            else:
                shutil.copy(p, f"{dst}/{folder}/{f}")
    return dst


def package_of(manifest):
    return re.search(r'package="([^"]+)"', open(manifest, encoding="utf-8").read()).group(1)


def merge_manifest(libs):
    """The app's manifest with the libraries' components and permissions added, as a merged manifest would have them."""
    text = open("src/main/AndroidManifest.xml", encoding="utf-8").read()
    app_parts, top_parts = [], []
    for lib in libs:
        m = open(f"{lib}/AndroidManifest.xml", encoding="utf-8").read().replace("${applicationId}", "com.solnora.climate")
        body = re.search(r"<application[^>]*?(?:/>|>(.*?)</application>)", m, re.S)
        if body and body.group(1):
            app_parts.append(body.group(1))
        top_parts += re.findall(r"<uses-permission[^>]*/>", m)
    merged = text.replace("</application>", "\n".join(app_parts) + "\n</application>", 1)
    merged = merged.replace("<application", "\n".join(p for p in top_parts if p not in text) + "\n<application", 1)
    merged = re.sub(r'\s(tools:[a-zA-Z]+)="[^"]*"', "", merged)
    ET.register_namespace("android", ANDROID_NS)
    root = ET.fromstring(merged)
    merge_same_named(root)
    merge_same_named(root.find("application"))
    # A phone's package parser names the app's process after its package; Robolectric's leaves it empty once the
    # manifest holds the libraries' meta-data, and WorkManager would then take the app for a secondary process.
    root.find("application").set(f"{{{ANDROID_NS}}}process", root.get("package"))
    os.makedirs(f"{T}/manifest", exist_ok=True)
    ET.ElementTree(root).write(f"{T}/manifest/AndroidManifest.xml", encoding="utf-8", xml_declaration=True)
    return os.path.abspath(f"{T}/manifest/AndroidManifest.xml")


def same(a, b):
    return a.tag == b.tag and a.attrib == b.attrib and len(a) == len(b) and all(map(same, a, b))


def merge_same_named(parent):
    """Elements of one kind and android:name merged into the first, as Android's manifest merger does: the first
    one's attributes win, the others add the attributes and children it lacks (one androidx.startup provider
    holding every library's initializer)."""
    first = {}
    for el in list(parent):
        name = el.get(f"{{{ANDROID_NS}}}name")
        keep = first.setdefault((el.tag, name), el)
        if name is None or keep is el:
            continue
        for k, v in el.attrib.items():
            keep.attrib.setdefault(k, v)
        for child in el:
            if not any(same(child, c) for c in keep):
                keep.append(child)
        parent.remove(el)


def link():
    libs = sorted(d for d in glob.glob(f"{UNPACK}/*") if os.path.exists(f"{d}/AndroidManifest.xml"))
    res_dirs, packages = [], []
    for lib in libs:
        if os.path.isdir(f"{lib}/res") and os.listdir(f"{lib}/res"):
            res_dirs.append(fixed_res(os.path.basename(lib), f"{lib}/res"))
        if os.path.exists(f"{lib}/R.txt") and os.path.getsize(f"{lib}/R.txt") > 0:
            packages.append(package_of(f"{lib}/AndroidManifest.xml"))
    gen = f"{T}/generated-sources/r"
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    manifest = merge_manifest(libs)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", manifest, "-S", "src/main/res"]
    for d in res_dirs:
        cmd += ["-S", d]
    cmd += ["-I", FRAMEWORK, "-J", gen, "--extra-packages", ":".join(sorted(set(packages))),
            "-F", f"{T}/resources.ap_"]
    subprocess.run(cmd, check=True)
    # core's ColorStateListItem names android:lStar, which framework-res (API 29) lacks: same index as lStar.
    for r in glob.glob(f"{gen}/**/R.java", recursive=True):
        text = open(r, encoding="utf-8").read()
        m = re.search(r"public static (final )?int ColorStateListItem_lStar\s*=\s*(\d+);", text)
        if m and "ColorStateListItem_android_lStar" not in text:
            text = text.replace(m.group(0), m.group(0) + f"\n        public static {m.group(1) or ''}int ColorStateListItem_android_lStar={m.group(2)};")
            open(r, "w", encoding="utf-8").write(text)
    os.makedirs(f"{CLASSES}/com/android/tools", exist_ok=True)
    with open(f"{CLASSES}/com/android/tools/test_config.properties", "w") as f:
        f.write(f"android_merged_manifest={manifest}\n")
        f.write(f"android_resource_apk={os.path.abspath(T + '/resources.ap_')}\n")
        f.write("android_custom_package=com.solnora.climate\n")


def left_out():
    """The paths listed in the README's "Left out of the build" section, one `- `path`` line each."""
    text = open("README.md", encoding="utf-8").read()
    section = text.split("## Left out of the build", 1)[1].split("\n## ", 1)[0]
    return set(re.findall(r"^- `([^`]+)`", section, re.M))


def source_set():
    out = f"{T}/src-main"
    shutil.rmtree(out, ignore_errors=True)
    skip = left_out()
    for root, _, files in os.walk("src/main/java"):
        for f in files:
            p = f"{root}/{f}"
            if p in skip or not f.endswith((".kt", ".java")):
                continue
            dst = f"{out}/{os.path.relpath(p, 'src/main/java')}"
            os.makedirs(os.path.dirname(dst), exist_ok=True)
            os.symlink(os.path.abspath(p), dst)


unpack()
link()
source_set()
