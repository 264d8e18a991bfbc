#!/usr/bin/env python3
"""Writes a plain placeholder PNG: one solid colour (RGB hex), WIDTHxHEIGHT; given a second colour and a side (left or
top), that half takes the second colour (the stand-in server's face pictures).
Usage: placeholder_png.py OUT.png RRGGBB W H [RRGGBB left|top]"""
import struct, sys, zlib

def png(path, rgb, w, h, half=None, side="left"):
    r, g, b = (int(rgb[i:i + 2], 16) for i in (0, 2, 4))
    row = b"\x00" + bytes((r, g, b)) * w
    rows = row * h
    if half:
        other = bytes(int(half[i:i + 2], 16) for i in (0, 2, 4))
        rows = ((b"\x00" + other * (w // 2) + bytes((r, g, b)) * (w - w // 2)) * h if side == "left"
                else (b"\x00" + other * w) * (h // 2) + row * (h - h // 2))
    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data) & 0xFFFFFFFF)
    with open(path, "wb") as f:
        f.write(b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0))
                + chunk(b"IDAT", zlib.compress(rows)) + chunk(b"IEND", b""))

if __name__ == "__main__":
    png(sys.argv[1], sys.argv[2], int(sys.argv[3]), int(sys.argv[4]), *sys.argv[5:7])
