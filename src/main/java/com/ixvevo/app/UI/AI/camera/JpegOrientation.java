package com.ixvevo.app.UI.AI.camera;

public class JpegOrientation {
    /**
     * Returns the Exif orientation as 0, 90, 180 or 270 degrees. It returns 0 for null input, a
     * truncated file, a bad segment length, a missing tag or an unknown value.
     */
    public static int getExifRotation(byte[] jpeg) {
        if (jpeg == null) {
            return 0;
        }
        int offset = 0;
        int length = 0;

        // Walk the JPEG markers until the Exif segment is found.
        while (offset + 3 < jpeg.length && (jpeg[offset++] & 0xFF) == 0xFF) {
            int marker = jpeg[offset] & 0xFF;

            // Check if the marker is a padding.
            if (marker == 0xFF) {
                continue;
            }
            offset++;

            // Check if the marker is SOI or TEM.
            if (marker == 0xD8 || marker == 0x01) {
                continue;
            }
            // Check if the marker is EOI or SOS.
            if (marker == 0xD9 || marker == 0xDA) {
                break;
            }

            // Get the length and check if it is reasonable.
            length = readInt(jpeg, offset, 2, false);
            if (length < 2 || offset + length > jpeg.length) {
                return 0;
            }

            if (marker == 0xE1 && length >= 8
                    && readInt(jpeg, offset + 2, 4, false) == 0x45786966
                    && readInt(jpeg, offset + 6, 2, false) == 0) {
                offset += 8;
                length -= 8;
                break;
            }

            offset += length;
            length = 0;
        }

        // Parse the Exif (TIFF) header and its first directory.
        if (length > 8) {
            // Identify the byte order.
            int tag = readInt(jpeg, offset, 4, false);
            if (tag != 0x49492A00 && tag != 0x4D4D002A) {
                return 0;
            }
            boolean littleEndian = (tag == 0x49492A00);

            // Get the offset and check if it is reasonable.
            int count = readInt(jpeg, offset + 4, 4, littleEndian) + 2;
            if (count < 10 || count > length) {
                return 0;
            }
            offset += count;
            length -= count;

            // Get the count and go through all the elements.
            count = readInt(jpeg, offset - 2, 2, littleEndian);
            // Each IFD entry is 12 bytes, with the tag at +0 and a short value at +8.
            while (count-- > 0 && length >= 12) {
                // Get the tag and check if it is orientation.
                tag = readInt(jpeg, offset, 2, littleEndian);
                if (tag == 0x0112) {
                    int orientation = readInt(jpeg, offset + 8, 2, littleEndian);
                    switch (orientation) {
                        case 1:
                            return 0;
                        case 3:
                            return 180;
                        case 6:
                            return 90;
                        case 8:
                            return 270;
                    }
                    return 0;
                }
                offset += 12;
                length -= 12;
            }
        }

        return 0;
    }

    /**
     * Reads length bytes, 1 to 4 of them, as an unsigned value in the given byte order, with no
     * bounds check. For example, bytes 0x12 0x34 read big-endian give 0x1234, and little-endian
     * give 0x3412.
     */
    private static int readInt(byte[] jpeg, int offset, int length, boolean littleEndian) {
        if (littleEndian) {
            offset += length - 1;
        }

        int value = 0;
        while (length-- > 0) {
            value = (value << 8) | (jpeg[offset] & 0xFF);
            if (littleEndian) {
                offset--;
            } else {
                offset++;
            }
        }

        return value;
    }

    /**
     * Assumes non-negative inputs; a negative sum would stay negative after %.
     */
    public static int addAngles(int angle1, int angle2) {
        return (angle1 + angle2) % 360;
    }

    /**
     * Snaps a 0 to 359 sensor angle to the nearest quarter turn. For example, 50 gives 90 and 320
     * gives 0.
     */
    public static int orientationToDegrees(int orientation) {
        if (orientation > 315 || orientation <= 45) {
            return 0;
        }
        if (orientation > 45 && orientation <= 135) {
            return 90;
        }
        if (orientation > 135 && orientation <= 225) {
            return 180;
        }
        if (orientation > 225 && orientation <= 315) {
            return 270;
        }
        return 0;
    }
}
