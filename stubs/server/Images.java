// Part of the lessons API stand-in (see LessonServer): the picture behind every image URL the store
// hands out (`<base>/img/<name>`), a plain square whose colour follows the name.
package server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

final class Images {

    private Images() {
    }

    static byte[] png(String path) {
        int rgb = 0x406080 ^ (path.hashCode() & 0x7f7f7f);
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
