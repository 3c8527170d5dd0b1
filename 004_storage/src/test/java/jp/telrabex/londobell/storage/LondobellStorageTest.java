package jp.telrabex.londobell.storage;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.cloud.storage.Blob;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import jp.telrabex.londobell.stubs.StubServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LondobellStorageTest {
  private static LondobellStorage storage;

  @TempDir
  static Path temp;

  private static File png;

  @BeforeAll
  static void setUp() throws Exception {
    StubServer.start();
    StubServer.writeServiceAccountKey(Paths.get(LondobellStorageTest.class.getResource("/").toURI()).resolve("stub-key.json"));
    storage = LondobellStorage.getInstance(LondobellStorageParam.builder()
        .project("londobell-stub").bucket("londobell-test").keyFilePath("stub-key.json").profile("local").build());
    png = temp.resolve("logo.png").toFile();
    ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), "png", png);
  }

  private static List<String> names(List<Blob> blobs) {
    return blobs.stream().map(Blob::getName).collect(Collectors.toList());
  }

  @Test
  void uploadsInEachFormAndLists() throws Exception {
    Blob blob = storage.uploadFile(png, "icon", "images").get();
    assertEquals("images/icon-logo.png", blob.getName());
    assertEquals("image/png", blob.getContentType());
    assertTrue(storage.uploadFileByDir(png, "images/").get().getName().matches("images/\\d+-logo\\.png"));
    assertEquals("top-logo.png", storage.uploadFileByPrefix(png, "top").get().getName());
    assertTrue(storage.uploadFile(png).get().getName().matches("\\d+-logo\\.png"));

    List<String> images = names(storage.getBlobs("images"));
    List<String> all = names(storage.getBlobs());
    assertTrue(images.stream().allMatch(name -> name.startsWith("images/")));
    assertEquals(2, images.size());
    assertTrue(all.containsAll(images));
    assertTrue(all.contains("top-logo.png"));
  }

  @Test
  void downloadsAndDeletes() throws Exception {
    storage.uploadFile(png, "old", "trash");

    assertArrayEquals(Files.readAllBytes(png.toPath()), storage.downloadFile("trash/old-logo.png"));
    assertTrue(storage.deleteFile("trash/old-logo.png"));
    assertFalse(storage.deleteFile("trash/old-logo.png"));
    assertNull(storage.downloadFile("trash/old-logo.png"));
  }

  @Test
  void refusesNullFile() {
    assertThrows(NullPointerException.class, () -> storage.uploadFile(null));
  }
}
