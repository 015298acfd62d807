#!/usr/bin/env python3
"""Makes the placeholder art and sound under src/main/res: solid-colour PNGs and a plain tone."""
import math, struct, wave, zlib

RES = "src/main/res/"

def png(name, rgb, size):
    row = b"\0" + bytes(rgb) * size
    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))
    with open(RES + "drawable/" + name + ".png", "wb") as f:
        f.write(b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 2, 0, 0, 0))
                + chunk(b"IDAT", zlib.compress(row * size)) + chunk(b"IEND", b""))

png("play", (46, 160, 67), 36)          # green: press to play
png("pause", (245, 124, 0), 36)         # orange: press to pause
png("background_ek3", (243, 229, 192), 32)  # light parchment under black text

with wave.open(RES + "raw/_jap.wav", "wb") as w:  # five seconds of a 440 Hz tone
    w.setparams((1, 1, 8000, 0, "NONE", "not compressed"))
    w.writeframes(bytes(int(128 + 60 * math.sin(2 * math.pi * 440 * t / 8000)) for t in range(5 * 8000)))
