/*
 * Maps a pair of strings to a bucket from 0 to 99 by hashing their concatenation with 32-bit
 * MurmurHash3 over its UTF-8 bytes, so the same non-null pair always lands in the same bucket. The
 * work lives in the nested accessor, reached through the shared instance: murmur3Hash streams
 * bytes into 32-bit blocks, and bucketOf reduces its unsigned result.
 */
package app.analytics;

import kotlin.random.Random;

public final class BucketHasher {

    public static final BucketHasherAccess accessor = new BucketHasherAccess();


    public static final class BucketHasherAccess {

        public BucketHasherAccess() {
        }

        /**
         * Encodes each char to UTF-8 as it goes instead of allocating a byte array, packs the
         * bytes into k, and mixes a block into h whenever 32 bits have built up.
         */
        public final long murmur3Hash(String source) {
            int h = 0;
            int k = 0;
            int available = 0;
            int totalBytes = 0;
            int len = source.length();
            int next;
            for (int i = 0; i < len; i = next) {
                next = i + 1;
                int c = source.charAt(i);
                // UTF-8 bytes of the code point, packed little-endian
                int bits = 24;
                if (c < 0x80) { // 1 byte
                    bits = 8;
                } else if (c < 0x800) { // 2 bytes
                    c = (c & 0x3F | 0x80) << 8 | (c >> 6 | 0xC0);
                    bits = 16;
                } else if (c >= 0xD800 && c <= 0xDFFF && next < len) { // 4 bytes
                    // Merge surrogates
                    int x = (c - 0xD7C0 << 10) + (source.charAt(next) & 0x3FF);
                    // A surrogate pair becomes one four-byte sequence and uses up two chars; a
                    // surrogate in the last position takes the three-byte branch instead.
                    c = (x & 0x3F | 0x80) << 24
                            | ((x >> 12 & 0x3F | 0x80) << 8 | (x >> 18 | 0xF0) & 0xFF | (x >> 6 & 0x3F | 0x80) << 16);
                    next++;
                    bits = 32;
                } else { // 3 bytes
                    c = (c & 0x3F | 0x80) << 16 | (c >> 12 | 0xE0 | (c >> 6 & 0x3F | 0x80) << 8);
                }
                k |= c << available;
                available += bits;
                if (available >= 32) {
                    h = mix32(k, h);
                    available -= 32;
                    if (available != 0) {
                        // Bytes of c that did not fit in the finished block carry into the next k.
                        // For example, with 24 bits already held and a 16-bit char, available
                        // drops to 8 and k takes the top 8 bits of c.
                        k = c >>> bits - available;
                    } else {
                        k = 0;
                    }
                    totalBytes += 4;
                }
            }
            if (available > 0) {
                // A partial tail adds its byte count, since available is a multiple of 8, and is
                // mixed without the rotate-multiply-add step that a full block gets.
                totalBytes += available >> 3;
                h ^= Integer.rotateLeft(k * 0xCC9E2D51, 15) * 0x1B873593;
            }
            // Masking to the low 32 bits returns the hash as an unsigned value, so it is never
            // negative.
            return fmix32(totalBytes, h) & 0xFFFFFFFFL;
        }

        public final int bucketOf(String primaryString1,String secondaryString2) {
            if (primaryString1 == null || secondaryString2 == null) {
                // A null input gets a random bucket, so calls with a null are not repeatable.
                return Random.Default.nextInt(100);
            }
            // h(S + D) % 100
            long value = murmur3Hash(primaryString1 + secondaryString2);
            // Because the hash is unsigned, the remainder stays in 0..99; for example, a hash of
            // 250 gives bucket 50.
            return (int) (value % 100);
        }
        // The murmur hash mix function
        private int mix32(int k, int h) {
            k = Integer.rotateLeft(k * 0xCC9E2D51, 15) * 0x1B873593;
            return Integer.rotateLeft(h ^ k, 13) * 5 + 0xE6546B64;
        }

        // The murmur hash finalization function
        private int fmix32(int len, int h) {
            h ^= len;
            h = (h ^ h >>> 16) * 0x85EBCA6B;
            h = (h ^ h >>> 13) * 0xC2B2AE35;
            return h ^ h >>> 16;
        }


    }

}
