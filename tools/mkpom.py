#!/usr/bin/env python3
"""Dev-time: splices target/android-deps.txt (from tools/resolve.py) into pom.xml between the
<!-- BEGIN flat deps --> and <!-- END flat deps --> markers."""
import os, re
root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
deps = []
for line in open(os.path.join(root, 'target/android-deps.txt')):
    p = line.strip().split(':')
    if len(p) < 4: continue
    g, a, v, ty = p[:4]
    test = len(p) > 4 and p[4] == 'test'
    deps.append(f"""    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"""
                + (f"<type>{ty}</type>" if ty != 'jar' else '') + ("<scope>test</scope>" if test else '')
                + "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>")
pom = os.path.join(root, 'pom.xml')
s = open(pom).read()
s = re.sub(r'(<!-- BEGIN flat deps[^>]*-->\n).*?(    <!-- END flat deps -->)', lambda m: m.group(1) + '\n'.join(deps) + '\n' + m.group(2), s, flags=re.S)
open(pom, 'w').write(s)
print(len(deps), 'dependencies written')
