package jp.telrabex.londobell.storage;

import static jp.telrabex.londobell.storage.LondobellStorageConstant.JOINT;
import static jp.telrabex.londobell.storage.LondobellStorageConstant.MIME_DETECTOR;
import static jp.telrabex.londobell.storage.LondobellStorageConstant.PROFILES;
import static jp.telrabex.londobell.storage.LondobellStorageConstant.SEPARATOR;

import com.google.auth.oauth2.ServiceAccountCredentials;
import com.google.cloud.storage.Blob;
import com.google.cloud.storage.BlobInfo;
import com.google.cloud.storage.Storage;
import com.google.cloud.storage.StorageException;
import com.google.cloud.storage.StorageOptions;

import eu.medsea.mimeutil.MimeType;
import eu.medsea.mimeutil.MimeUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;

import lombok.NonNull;

import org.apache.commons.collections4.IteratorUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.http.entity.ContentType;

public final class LondobellStorage {
  private static LondobellStorage instance;

  private LondobellStorageParam param;

  private Storage storage;

  /**
   * LondobellStorage初期化
   *
   * @param param LondobellStorageParam
   * @return LondobellStorage
   * @throws IOException
   */
  public synchronized static LondobellStorage getInstance(LondobellStorageParam param) throws IOException {
    // Only the first call's param takes effect; later calls return the same instance and ignore
    // their argument.
    if (instance == null) {
      // The magic-number detector is registered once, before any upload asks for a content type.
      MimeUtil.registerMimeDetector(MIME_DETECTOR);
      instance = new LondobellStorage(param);
    }
    return instance;
  }

  /**
   * ファイルアップロード
   *
   * @param file     ファイル
   * @return         アップロードしたBlob
   * @throws IOException
   */
  public Optional<Blob> uploadFile(@NonNull File file) throws IOException {
    // A blank dir and prefix give "<epochMillis>-name" at the bucket root.
    return upload(generateFileName(StringUtils.EMPTY, StringUtils.EMPTY,file.getName()), getContentType(file), file.toPath());
  }

  /**
   * ファイルアップロード
   *
   * @param file     ファイル
   * @param prefix   プレフィックス
   * @param dir      ディレクトリ
   * @return         アップロードしたBlob
   * @throws IOException
   */
  public Optional<Blob> uploadFile(@NonNull File file, @Nullable String prefix, @Nullable String dir) throws IOException {
    return upload(generateFileName(dir, prefix, file.getName()), getContentType(file), file.toPath());
  }

  /**
   * プレフィックス付きファイルアップロード
   *
   * @param file   ファイル
   * @param prefix プレフィックス
   * @return       アップロードしたBlob
   * @throws IOException
   */
  public Optional<Blob> uploadFileByPrefix(@NonNull File file, @Nullable String prefix) throws IOException {
    return upload(generateFileName(StringUtils.EMPTY, prefix, file.getName()), getContentType(file), file.toPath());
  }

  /**
   * ディレクトリ指定ファイルアップロード
   *
   * @param file     ファイル
   * @param dir      ディレクトリ
   * @return         アップロードしたBlob
   * @throws IOException
   */
  public Optional<Blob> uploadFileByDir(@NonNull File file, @Nullable String dir) throws IOException {
    return upload(generateFileName(dir, StringUtils.EMPTY, file.getName()), getContentType(file), file.toPath());
  }

  /**
   * ファイル一覧
   *
   * @return ファイル一覧
   */
  public List<Blob> getBlobs() {
    return getBlobs(StringUtils.EMPTY);
  }

  /**
   * ファイル一覧
   *
   * @param dir ディレクトリ
   * @return    ファイル一覧
   */
  public List<Blob> getBlobs(String dir) {
    // A blank dir lists the whole bucket. Otherwise the separator-terminated dir is used as a name
    // prefix, so nested objects are listed too.
    return IteratorUtils.toList(
      storage.list(param.getBucket(), Storage.BlobListOption.prefix(convertDir(dir)))
             .iterateAll()
             .iterator());
  }

  /**
   * ファイルダウンロード
   *
   * @param fileName ファイル名
   * @return         ファイルバイト配列
   * @throws IOException
   */
  public byte[] downloadFile(@NonNull String fileName) throws IOException {
    try {
      return storage.readAllBytes(param.getBucket(), fileName);
    } catch (StorageException e) {
      // Storage errors come back as null rather than as an exception.
      return null;
    }
  }

  /**
   * ファイル削除
   *
   * @param fileName ファイル名
   * @return         削除結果
   */
  public boolean deleteFile(@NonNull String fileName) {
    try {
      // Returns false both when the call fails and when no such object exists.
      return storage.delete(param.getBucket(), fileName);
    } catch (StorageException e) {
      return false;
    }
  }

  /**
   * 初期化
   *
   * @param param ストレージパラメータ
   * @throws IOException
   */
  private LondobellStorage(LondobellStorageParam param) throws IOException {
    this.param = param;
    if (storage != null) {
      return;
    }
    // Listed profiles, matched ignoring case, use the key file; any other profile uses the
    // environment's default credentials.
    this.storage = StringUtils.equalsAnyIgnoreCase(param.getProfile(), PROFILES) ? getCredential() : StorageOptions.getDefaultInstance().getService();
  }

  /**
   * クレデンシャル取得
   *
   * @return ストレージ
   * @throws IOException
   */
  private Storage getCredential() throws IOException {
    return StorageOptions.newBuilder()
        .setProjectId(param.getProject())
        .setCredentials(ServiceAccountCredentials.fromStream(new FileInputStream(
          new File(getClass().getClassLoader().getResource(param.getKeyFilePath()).getFile()))))
        .build()
        .getService();
  }

  /**
   * アップロード
   *
   * @param fileName    ファイル名
   * @param contentType コンテントタイプ
   * @param path        ファイルパス
   * @return            アップロードしたBlob
   * @throws IOException
   */
  private Optional<Blob> upload(String fileName, String contentType, Path path) throws IOException {
    // The whole file is read into memory before it is sent.
    Blob blob = storage.create(BlobInfo.newBuilder(param.getBucket(), fileName).setContentType(contentType).build(), Files.readAllBytes(path));
    return Optional.ofNullable(blob);
  }

  /**
   * ファイル名生成
   *
   * @param filePath ファイルパス
   * @param prefix   プレフィックス
   * @param fileName ファイル名
   * @return         ファイル名
   */
  private String generateFileName(String filePath, String prefix, String fileName) {
    String dir = convertDir(filePath);
    // A blank prefix is replaced by the current millisecond timestamp, and the joint is appended
    // either way. With a "/" separator, dir "img", prefix "a" and file "p.png" give "img/a-p.png".
    return StringUtils.join(dir,
                            StringUtils.defaultIfBlank(prefix, String.valueOf(LocalDateTime.now().toInstant(ZoneOffset.UTC).toEpochMilli())) + JOINT,
                            fileName);
  }

  /**
   * コンテントタイプ取得
   *
   * @param file ファイル
   * @return     コンテントタイプ
   */
  private String getContentType(File file) {
    Collection<?> mimeTypes = MimeUtil.getMimeTypes(file);
    if (!mimeTypes.isEmpty()) {
      // Only the first detected type is used.
      MimeType mimeType = (MimeType) mimeTypes.iterator().next();
      return mimeType.getMediaType() + "/" + mimeType.getSubType();
    } else {
      return ContentType.APPLICATION_OCTET_STREAM.getMimeType();
    }
  }

  /**
   * ディレクトリ変換
   *
   * @param dir ディレクトリ
   * @return    ディレクトリ
   */
  private String convertDir(String dir) {
    String ret = dir;
    // Blank or null input is returned as is, so it gets no separator. With a "/" separator, "a/b"
    // becomes "a/b/".
    if (StringUtils.isNotBlank(dir) && !StringUtils.endsWith(ret, SEPARATOR)) {
      ret = StringUtils.removeEnd(ret, SEPARATOR) + SEPARATOR;
    }
    return ret;
  }
}
