#!/usr/bin/env python3
"""Copies src/main/res to OUT and adds values/public.xml, so that aapt gives each resource
the id that the committed R.java gives it. Every R.id is declared as an id item, since an id
written only as @+id/ in a layout does not count as defined for a public entry."""
import os, re, shutil, sys

out = sys.argv[1]
r_java = open('src/main/java/com/evrivel/visitor_android/R.java', encoding='utf-8').read()
ids = {}
for cls, body in re.findall(r'public static final class (\w+) \{(.*?)\n  \}', r_java, re.S):
    if cls == 'styleable':
        continue
    for name, value in re.findall(r'public static final int (\w+) = (\d+);', body):
        ids[(cls, name)] = int(value)

shutil.rmtree(out, ignore_errors=True)
shutil.copytree('src/main/res', out)

defined = set()
for folder in os.listdir(out):
    kind = folder.split('-')[0]
    for f in os.listdir(os.path.join(out, folder)):
        if kind != 'values':
            defined.add((kind, f.split('.')[0], f.split('.')[0]))
            continue
        text = open(os.path.join(out, folder, f), encoding='utf-8').read()
        for tag, attrs in re.findall(r'<(string-array|integer-array|array|string|color|dimen|style|attr|bool|integer|item)\b([^>]*)>', text):
            name = re.search(r'name="([^"]+)"', attrs)
            if not name:
                continue
            t = re.search(r'type="(\w+)"', attrs)
            if tag == 'item' and not t:
                continue
            value_kind = t.group(1) if tag == 'item' else {'string-array': 'array', 'integer-array': 'array'}.get(tag, tag)
            defined.add((value_kind, name.group(1).replace('.', '_'), name.group(1)))

lines = ['<?xml version="1.0" encoding="utf-8"?>', '<resources>']
for (kind, name), value in sorted(ids.items()):
    if kind == 'id':
        lines.append('\t<item type="id" name="%s"/>' % name)
        lines.append('\t<public type="id" name="%s" id="0x%08x"/>' % (name, value))
for kind, rname, xname in sorted(defined):
    if kind != 'id' and (kind, rname) in ids:
        lines.append('\t<public type="%s" name="%s" id="0x%08x"/>' % (kind, xname, ids[(kind, rname)]))
lines.append('</resources>')
os.makedirs(os.path.join(out, 'values'), exist_ok=True)
with open(os.path.join(out, 'values', 'public.xml'), 'w', encoding='utf-8') as f:
    f.write('\n'.join(lines) + '\n')
