#!/usr/bin/env python3
"""Rewrites Android res folders in place so that aapt v1 (framework-res API 29) accepts them:
<macro> inlined, <id> tags as <item type="id">, format= dropped from android:* attrs in styleables,
fraction dimens as <item format="fraction">, "@id/" -> "@+id/" outside values, android attrs unknown
to API 29 dropped, res/navigation* moved to res/xml* (@navigation/ -> @xml/).
usage: fixlibres.py fw-attrs.txt RESDIR... (each dir is rewritten once: marker ../.aapt1-fixed; moved navigation files listed in ../navigation.lst)"""
import json, os, re, sys

fw = set(open(sys.argv[1]).read().split())
dirs = [d for d in sys.argv[2:] if os.path.isdir(d)]
state = os.path.join(os.path.dirname(sys.argv[1]), 'macros.json')
macros = json.load(open(state)) if os.path.exists(state) else {}

def files(d):
    for sub in sorted(os.listdir(d)):
        p = os.path.join(d, sub)
        if os.path.isdir(p):
            for f in sorted(os.listdir(p)):
                if f.endswith('.xml'): yield sub, os.path.join(p, f)

def unknown(m):  # android:X attribute not in API 29
    return m not in fw

todo = [d for d in dirs if not os.path.exists(os.path.join(os.path.dirname(d.rstrip('/')), '.aapt1-fixed'))]
MACRO = re.compile(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>\s*', re.S)
for d in todo:
    for sub, f in files(d):
        if sub.startswith('values'):
            s = open(f, encoding='utf-8').read()
            for n, body in MACRO.findall(s): macros[n] = body.strip()
json.dump(macros, open(state, 'w'))

def fix_values(s):
    s = MACRO.sub('', s)
    s = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item name="\1" type="id"/>', s)
    s = re.sub(r'<id\s+name="([^"]+)"\s*>\s*</id>', r'<item name="\1" type="id"/>', s)
    s = re.sub(r'<dimen\s+name="([^"]+)"\s*>\s*([-0-9.]+%p?)\s*</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', s)
    def styleable(m):
        b = m.group(0)
        def attr(a):
            if unknown(a.group(1)): return ''
            return re.sub(r'\s+format="[^"]*"', '', a.group(0))
        b = re.sub(r'\s*<attr\s+[^>]*?name="android:([A-Za-z_0-9]+)"[^>]*?/>', attr, b)
        return b
    s = re.sub(r'<declare-styleable\b.*?</declare-styleable>', styleable, s, flags=re.S)
    s = re.sub(r'\s*<item\s+name="android:([A-Za-z_0-9]+)"\s*>[^<]*</item>', lambda a: '' if unknown(a.group(1)) else a.group(0), s)
    s = re.sub(r'\s*<item\s+name="android:([A-Za-z_0-9]+)"\s*/>', lambda a: '' if unknown(a.group(1)) else a.group(0), s)
    return s

def fix_xml(s):
    s = s.replace('"@id/', '"@+id/')
    s = re.sub(r'\s+android:([A-Za-z_0-9]+)="[^"]*"', lambda a: '' if unknown(a.group(1)) else a.group(0), s)
    return s

def fix_any(s):
    s = re.sub(r'@macro/([A-Za-z_0-9.]+)', lambda m: macros.get(m.group(1), m.group(0)), s)
    s = s.replace('@navigation/', '@xml/')
    return s

for d in todo:
    for sub in list(os.listdir(d)):
        if sub.startswith('navigation'):
            dst = os.path.join(d, 'xml' + sub[len('navigation'):])
            os.makedirs(dst, exist_ok=True)
            for f in os.listdir(os.path.join(d, sub)):
                os.rename(os.path.join(d, sub, f), os.path.join(dst, f))
                open(os.path.join(os.path.dirname(d.rstrip('/')), 'navigation.lst'), 'a').write(os.path.splitext(f)[0] + '\n')
            os.rmdir(os.path.join(d, sub))
    for sub, f in files(d):
        s = open(f, encoding='utf-8').read()
        t = fix_any(fix_values(s) if sub.startswith('values') else fix_xml(s))
        if t != s: open(f, 'w', encoding='utf-8').write(t)
    open(os.path.join(os.path.dirname(d.rstrip('/')), '.aapt1-fixed'), 'w').close()
