#!/usr/bin/env python3
"""Links the app's resources with Debian's aapt v1 into R for the app and for every library package.

Run by the pom in generate-sources, after the AARs are unzipped under target/aar/main/**/x.
- rewrites the AARs' resources that aapt v1 cannot read (the meaning stays);
- copies src/main/res, moving res/navigation into res/xml (aapt v1 knows no navigation type);
- adds R.navigation (a copy of R.xml) so R.navigation.x compiles with the same id;
- writes Robolectric's test_config.properties.
"""
import glob, os, re, shutil, subprocess, sys

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(BASE, 'target')
PKG = 'com.poqstudio.app.platform.lanvetro'
GEN = os.path.join(T, 'generated-sources', 'aapt')
WORK = os.path.join(T, 'aapt')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'


def rewrite_values(text):
    text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id\s+name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'(<attr\s+name="android:[^"]+")\s+format="[^"]*"', r'\1', text)
    text = re.sub(r'<attr\s+format="[^"]*"\s+(name="android:[^"]+")', r'<attr \1', text)
    text = re.sub(r'<dimen\s+name="([^"]+)">\s*(-?[0-9.]+%)\s*</dimen>',
                  r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
    return text


def copy_res(src, dst, nav_to_xml=False):
    for root, dirs, files in os.walk(src):
        rel = os.path.relpath(root, src)
        top = rel.split(os.sep)[0]
        if re.search(r'-v(3[0-9]|[4-9][0-9])\b', top):
            continue
        if nav_to_xml and top.startswith('navigation'):
            rel = 'xml' + rel[len('navigation'):]
        for f in files:
            out_dir = os.path.join(dst, rel)
            os.makedirs(out_dir, exist_ok=True)
            s, d = os.path.join(root, f), os.path.join(out_dir, f)
            if f.endswith('.xml'):
                text = open(s, encoding='utf-8').read()
                if top.startswith('values'):
                    text = rewrite_values(text)
                else:
                    text = re.sub(r'"@id/', '"@+id/', text)
                if nav_to_xml:
                    text = text.replace('@navigation/', '@xml/')
                open(d, 'w', encoding='utf-8').write(text)
            else:
                shutil.copyfile(s, d)


def main():
    shutil.rmtree(WORK, ignore_errors=True)
    os.makedirs(WORK)
    app_res = os.path.join(WORK, 'app-res')
    copy_res(os.path.join(BASE, 'src', 'main', 'res'), app_res, nav_to_xml=True)
    res_dirs, packages = [app_res], []
    for x in sorted(glob.glob(os.path.join(T, 'aar', 'main', '**', 'x'), recursive=True)):
        rtxt = os.path.join(x, 'R.txt')
        if not os.path.exists(rtxt) or os.path.getsize(rtxt) == 0:
            continue
        manifest = open(os.path.join(x, 'AndroidManifest.xml'), encoding='utf-8').read()
        pkg = re.search(r'package="([^"]+)"', manifest).group(1)
        if pkg not in packages:
            packages.append(pkg)
        if os.path.isdir(os.path.join(x, 'res')):
            out = os.path.join(WORK, 'lib-res', str(len(res_dirs)))
            copy_res(os.path.join(x, 'res'), out)
            res_dirs.append(out)
    shutil.rmtree(GEN, ignore_errors=True)
    os.makedirs(GEN)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '--max-res-version', '29', '--custom-package', PKG, '--extra-packages', ':'.join(packages),
           '-M', os.path.join(BASE, 'src', 'main', 'AndroidManifest.xml')]
    for d in res_dirs:
        cmd += ['-S', d]
    assets = os.path.join(BASE, 'src', 'main', 'assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    cmd += ['-I', FRAMEWORK, '-J', GEN, '-F', os.path.join(WORK, 'resources.ap_')]
    r = subprocess.run(cmd)
    if r.returncode:
        sys.exit(r.returncode)
    r_java = os.path.join(GEN, *PKG.split('.'), 'R.java')
    text = open(r_java, encoding='utf-8').read()
    m = re.search(r'    public static final class xml \{.*?\n    \}\n', text, re.S)
    nav = m.group(0).replace('class xml', 'class navigation') if m else '    public static final class navigation {\n    }\n'
    i = text.rindex('}')
    open(r_java, 'w', encoding='utf-8').write(text[:i] + nav + text[i:])
    manifest = open(os.path.join(BASE, 'src', 'main', 'AndroidManifest.xml'), encoding='utf-8').read()
    code = re.search(r'versionCode="(\d+)"', manifest).group(1)
    name = re.search(r'versionName="([^"]+)"', manifest).group(1)
    with open(os.path.join(os.path.dirname(r_java), 'BuildConfig.java'), 'w', encoding='utf-8') as f:
        f.write('package %s;\n\npublic final class BuildConfig {\n' % PKG
                + '    public static final boolean DEBUG = false;\n'
                + '    public static final String APPLICATION_ID = "%s";\n' % PKG
                + '    public static final String BUILD_TYPE = "release";\n'
                + '    public static final int VERSION_CODE = %s;\n' % code
                + '    public static final String VERSION_NAME = "%s";\n}\n' % name)
    cfg = os.path.join(T, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(cfg, exist_ok=True)
    with open(os.path.join(cfg, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\n' % os.path.join(BASE, 'src', 'main', 'AndroidManifest.xml'))
        f.write('android_merged_assets=%s\n' % assets)
        f.write('android_resource_apk=%s\n' % os.path.join(WORK, 'resources.ap_'))
        f.write('android_custom_package=%s\n' % PKG)


if __name__ == '__main__':
    main()
