#!/usr/bin/env python3
"""Writes a plain placeholder PNG: one solid colour (RGB hex), WIDTHxHEIGHT. Usage: placeholder_png.py OUT.png RRGGBB W H"""
import struct, sys, zlib

def png(path, rgb, w, h):
    r, g, b = (int(rgb[i:i + 2], 16) for i in (0, 2, 4))
    row = b"\x00" + bytes((r, g, b)) * w
    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data) & 0xFFFFFFFF)
    with open(path, "wb") as f:
        f.write(b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0))
                + chunk(b"IDAT", zlib.compress(row * h)) + chunk(b"IEND", b""))

if __name__ == "__main__":
    png(sys.argv[1], sys.argv[2], int(sys.argv[3]), int(sys.argv[4]))
