/*
 * Holds the app's directory layout as static path constants, plus helpers for stream copying,
 * creating and deleting files and directories, saving bitmaps, and extracting zip archives. The
 * constants are computed when the class loads. That calls EffectApplication.getInstance() and its
 * storage-path getters, so it relies on that call returning the application. Images flow from the
 * saveImage overloads through getOutputMediaFile to a JPEG write, then a media scanner broadcast.
 * Each unzip entry point prepares its target directory and then passes a newly opened stream to
 * UnZipFolder, which writes every entry beneath that directory.
 */
package com.bytedance.effectcam.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.effectcam.EffectApplication;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 文件工具类
 */
public class FileUtils {
  /**
   * Ends with a separator, so the directories derived from it append names without a leading
   * slash, e.g. RESOURCE_DIR becomes ROOT_DIR followed by "resources/".
   */
  public final static String ROOT_DIR = EffectApplication.getInstance().getFilesDir().
      getPath() + "/EffectCam/";
  public final static String EXTERNAL_ROOT_DIR =
      Environment.getExternalStorageDirectory().getPath() + "/EffectCam/";
  public final static String CACHE_DIR = EffectApplication.getInstance().getCacheDir().getPath();
  private static final String RESOURCE_DIR = ROOT_DIR + "resources/";
  public static final String IMAGE_DIR = ROOT_DIR + "image/";
  public static final String FACE_IMAGE_DIR = Environment.getExternalStorageDirectory().getPath()
          + "/face/";
  public static final String EDITER_DIR = ROOT_DIR + "/editor/";
  public static final String ALGORITHM_RESOURCE_DIR = EDITER_DIR + "models/";
  public static final String BEAUTY_RESOURCE_DIR = ROOT_DIR + "beautyResource/";
  public static final String BEAUTY_12_DIR = BEAUTY_RESOURCE_DIR + "Beauty_12/";
  /**
   * Unlike its neighbours, this path has no trailing separator, so callers must add one before
   * appending a child name.
   */
  public static final String RESHAPE_DIR_NAME = BEAUTY_RESOURCE_DIR + "FaceReshape_V2";
  public static final String FILTER_DIR = RESOURCE_DIR + "filter/";
  public static final String MOVIE_INFO_DIR = EXTERNAL_ROOT_DIR + "movieInfo/";
  public static final String IMAGE_INFO_DIR = ROOT_DIR + "imageInfo/";
  public static final String CAMERA_TEST_DIR = ROOT_DIR + "cameraTest/";
  public static final String SCAN_RESOURCE_DIR =
          Environment.getExternalStorageDirectory().getPath() + "/EffectResource/stickers/";
  public static final String SCAN_FILTER_DIR =
          Environment.getExternalStorageDirectory().getPath() + "/EffectResource/filters/";
  /**
   * Built from the app-specific external files directory; APP_DIR has no trailing separator, which
   * is why every path derived from it starts with "/".
   */
  public final static String APP_DIR = EffectApplication.getInstance()
          .getExternalFilesDir(null).getPath();
  public final static String GECKO_DIR = APP_DIR + "/Gecko/";
  //下载的资源
  public final static String DOWNLOAD_FILE_DIR = APP_DIR + "/download";
  public final static String DOWNLOAD_TEMP_MUSIC_DIR = DOWNLOAD_FILE_DIR + "/music_tmp";
  //截取过后的音乐文件
  public final static String PROCESS_TEMP_MUSIC = APP_DIR + "/music_process_tmp.wav";
  public final static String PROCESS_TEMP_VIDEO = APP_DIR + "/music_process_tmp.mp4";
  public final static String PROCESS_TEMP_WATER_IMAGE = APP_DIR + "/water.png";
  public final static String RN_DIR = CACHE_DIR + "/rn";

  private static final String ASSETS_MODEL_DIR = "model";

  /**
   * Preference key read by getResourceDir to pick between the two resource locations.
   */
  private static final String RESOURCE_ON_EXTERNAL = "resource_on_external";
  public static final String EFFECT_CHANNEL = "default";
  public static final String SUFFIX = ".zip";
  /**
   * Chunk size used only by copyAssetsFile; the other copy loops use their own 8192- and 1024-byte
   * buffers.
   */
  private final static int BUFFER_SIZE = 4096;

  /**
   * 拷贝流
   */
  public static boolean copyStream(InputStream inputStream, OutputStream outputStream) {
    // Both streams are closed in every outcome, so callers hand over ownership and must not reuse
    // them. The result is false if any read, write or flush throws, and true otherwise.
    byte[] buf = new byte[8192];
    try {
      int count;
      while ((count = inputStream.read(buf)) != -1) {
        outputStream.write(buf, 0, count);
      }
      outputStream.flush();
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    } finally {
      FileUtils.closeQuietly(inputStream);
      FileUtils.closeQuietly(outputStream);
    }
    return true;
  }

  /**
   * 关闭对象，忽略异常
   */
  public static void closeQuietly(Closeable closeable) {
    // A null argument is a no-op, so callers can pass streams that were never opened.
    if (closeable == null) {
      return;
    }
    try {
      closeable.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 判断文件是否存在
   * @param path
   * @return
   */
  public static boolean checkFileExists(String path) {
    // Null and empty paths return false without touching the file system.
    if (TextUtils.isEmpty(path)) {
      return false;
    }
    return new File(path).exists();
  }

  /**
   * 将Uri转换成本地文件路径
   *
   * @param uri
   * @return path
   */
  public static String convertUriToPath(Context context, Uri uri) {
    String path = null;
    if (uri == null) {
      return null;
    }
    String scheme = uri.getScheme();
    // An empty or "file" scheme yields the URI path directly, and "http" returns the whole URI
    // string. Any other scheme apart from "content" falls through to the final null.
    if (StringUtils.isEmpty(scheme) || "file".equals(scheme)) {
      return uri.getPath();
    } else if ("http".equals(scheme)) {
      return uri.toString();
    } else if ("content".equals(scheme)) {

      // First attempt: ask the content resolver for the MediaStore DATA column of this exact URI.
      // Any exception is swallowed and leaves path null.
      String[] proj = {MediaStore.Images.Media.DATA};
      Cursor cursor = null;
      try {
        cursor = context.getContentResolver().query(uri, proj, null, null, null);
        if (cursor.moveToFirst()) {
          path = cursor.getString(0);
        }
      } catch (Exception e) {
      } finally {
        if (cursor != null) {
          try {
            cursor.close();
          } catch (Exception e) {
          }
        }
      }
      // Fallback when the first query gave nothing: look the item up by id in the external images
      // table.
      if (StringUtils.isEmpty(path)) {
        try {
          ContentResolver resolver = context.getContentResolver();
          String id = uri.getLastPathSegment();
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !StringUtils.isEmpty(id) &&
              id.contains(":")) {
            // Keeps the part after the first colon, e.g. a last segment "image:42" splits to
            // ["image", "42"] and queries _id 42.
            id = id.split(":")[1];
          }
          cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj,
              "_id= ?", new String[]{id}, null);
          if (cursor.moveToFirst()) {
            path = cursor.getString(0);
          }
        } catch (Exception e) {
        } finally {
          if (cursor != null) {
            try {
              cursor.close();
            } catch (Exception e) {
            }
          }
        }
      }
      // Null when both queries fail or return no row.
      return path;
    }
    return null;
  }

  /**
   * 递归创建文件夹
   */
  public static boolean createDir(String destDirName) {
    File dir = new File(destDirName);
    // An existing directory returns false, so false does not mean the directory is absent.
    if (dir.exists()) {
      System.out.println("创建目录" + destDirName + "失败，目标目录已经存在");
      return false;
    }
    // The appended separator only changes the printed message; dir was already built from the
    // original string.
    if (!destDirName.endsWith(File.separator)) {
      destDirName = destDirName + File.separator;
    }
    //创建目录
    if (dir.mkdirs()) {
      System.out.println("创建目录" + destDirName + "成功！");
      return true;
    } else {
      System.out.println("创建目录" + destDirName + "失败！");
      return false;
    }
  }

  /**
   * 创建一个文件
   */
  public static String createFile(String filePath) {
    File file = new File(filePath);
    // An existing target is not reused. The method recurses with "-副本" inserted before the last
    // dot, e.g. "/a/b.png" becomes "/a/b-副本.png", then "/a/b-副本-副本.png". The returned path is the
    // one actually created.
    if (file.exists()) {
      Log.e("FileCreate", "创建单个文件" + filePath + "失败，目标文件已存在！");
      return createFile(filePath.substring(0, filePath.lastIndexOf('.')) + "-副本" +
              filePath.substring(filePath.lastIndexOf('.')));
    }
    // A trailing separator marks a directory path, which this method refuses with null.
    if (filePath.endsWith(File.separator)) {
      Log.e("FileCreate", "创建单个文件" + filePath + "失败，目标文件不能为目录！");
      return null;
    }
    //判断目标文件所在的目录是否存在
    if (!file.getParentFile().exists()) {
      //如果目标文件所在的目录不存在，则创建父目录
      Log.e("FileCreate", "目标文件所在目录不存在，准备创建它！");
      if (!file.getParentFile().mkdirs()) {
        Log.e("FileCreate", "创建目标文件所在目录失败！");
        return null;
      }
    }
    //创建目标文件
    try {
      // createNewFile returning false means something appeared at the path after the exists check.
      if (file.createNewFile()) {
        Log.e("FileCreate", "创建单个文件" + filePath + "成功！");
        return filePath;
      } else {
        Log.e("FileCreate", "创建单个文件" + filePath + "失败！");
        return null;
      }
    } catch (IOException e) {
      e.printStackTrace();
      Log.e("FileCreate", "创建单个文件" + filePath + "失败！" + e.getMessage());
      return null;
    }
  }

  /**
   * 删除文件夹
   *
   * @param filePath
   * @return
   */
  public static boolean delDir(String filePath) {
    // An empty path, a regular file, or a missing path each return false; only an existing
    // directory reaches the recursive delete.
    if (filePath.isEmpty()) {
      return false;
    }
    File file = new File(filePath);
    if (file.isFile() || !file.exists()) {
      return false;
    }
    return deleteDir(file);
  }

  /**
   * Deletes depth-first because File.delete only removes empty directories. The first failing
   * child stops the walk, leaving the remaining entries in place. A plain file skips the listing
   * and is deleted directly.
   */
  private static boolean deleteDir(File directoryPath) {
    if (directoryPath.isDirectory()) {
      String[] children = directoryPath.list();
      // 递规的方式删除文件夹
      if (children != null) {
        for (int i = 0; i < children.length; i++) {
          boolean success = deleteDir(new File(directoryPath, children[i]));
          if (!success) {
            return false;
          }
        }
      }
    }
    // For a directory this succeeds only after all of its children were removed above.
    return directoryPath.delete();// 删除目录本身
  }

  public static boolean deleteFile(String savePath) {
    // An empty or null path counts as success, so callers can clear optional paths without a
    // check.
    if (TextUtils.isEmpty(savePath)) {
      return true;
    }
    return new File(savePath).delete();
  }

  private static void doDeleteEmptyDir(String dir) {
    // File.delete does not recurse, so this only succeeds on an empty directory or a single file.
    boolean success = new File(dir).delete();
    if (success) {
      System.out.println("Successfully deleted empty directory: " + dir);
    } else {
      System.out.println("Failed to delete empty directory: " + dir);
    }
  }

  /**
   * 获取文件大小
   */
  public static int getFileSizeInByte(String filePath) {
    if (filePath != null && filePath.length() != 0) {
      File file = new File(filePath);
      if (!file.exists()) {
        return 0;
      }
      // The long length is narrowed to int, so the result matches the real size only for files
      // below Integer.MAX_VALUE bytes.
      return (int) file.length();
    } else {
      return 0;
    }
  }

  /** Create a File for saving an image or video */
  public static File getOutputMediaFile() {
    // To be safe, you should check that the SDCard is mounted
    // using Environment.getExternalStorageState() before doing this.
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINESE);
    // Names the file from the current time to the second, so two calls within the same second
    // produce the same name.
    return getOutputMediaFile(dateFormat.format(new Date()));
  }

  public static File getOutputMediaFile(String tag) {
    // To be safe, you should check that the SDCard is mounted
    // using Environment.getExternalStorageState() before doing this.
    File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
        Environment.DIRECTORY_DCIM), "Camera");
    // This location works best if you want the created images to be shared
    // between applications and persist after your app has been uninstalled.

    // Create the storage directory if it does not exist
    if (!mediaStorageDir.exists()) {
      // Null here is the only failure signal; saveImage checks for it before writing.
      if (!mediaStorageDir.mkdirs()) {
        LogUtils.e("FileUtil", "failed to create directory");
        return null;
      }
    }
    // Create a media file name
    File mediaFile = new File(mediaStorageDir.getPath() + File.separator + tag + ".jpg");
    return mediaFile;
  }

  /** 获取贴纸的目录，设置中开启时使用 sd 卡上的资源 */
  public static String getResourceDir(Context context) {
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
    // When the flag is true the result is RESOURCE_DIR, which ends with a separator. When false it
    // is files/resources with no trailing separator, so callers joining names must handle both
    // forms.
    boolean useExternalResource = preferences.getBoolean(RESOURCE_ON_EXTERNAL, false);
    if (useExternalResource) {
      return RESOURCE_DIR;
    }
    return new File(context.getFilesDir(), "resources").getPath();
  }

  /**
   * Reads the whole archive and returns false only if an entry named exactly "config.json" sits at
   * the archive root. A nested "x/config.json" does not match. Closing the ZipInputStream also
   * closes the stream passed in.
   */
  private static boolean hasParentDir(InputStream inputStream) throws IOException {
    boolean hasParentDir = true;
    ZipInputStream zipInputStream = new ZipInputStream(inputStream);
    ZipEntry zipEntry;
    while ((zipEntry = zipInputStream.getNextEntry()) != null) {
      String entryName = zipEntry.getName();
      if (entryName.equals("config.json")) {
        hasParentDir = false;
      }
    }
    zipInputStream.close();
    return hasParentDir;
  }

  public static boolean makeDir(String dir) {
    // Returns true only when the directory did not exist and mkdirs created it; an existing path
    // gives false.
    if (dir.isEmpty()) {
      return false;
    }
    File file = new File(dir);
    if (!file.exists()) {
      return file.mkdirs();
    }
    return false;
  }

  public static void safeDeleteFile(File file) {
    // Renames the file by appending the current millisecond time, then deletes the renamed entry.
    // If the rename fails, the delete targets a path that does not exist and the original file
    // stays.
    File to = new File(file.getAbsolutePath() + System.currentTimeMillis());
    file.renameTo(to);
    to.delete();
  }

  public static void saveBitmapToNotNullFile(Bitmap bitmap, File f, Bitmap.CompressFormat format) {
    BufferedOutputStream fileOutputStream = null;
    try {
      fileOutputStream = new BufferedOutputStream(new FileOutputStream(f));
      // Quality 100 is passed through, though lossless formats such as PNG ignore it. The boolean
      // from compress is discarded, so a failed encode is not reported.
      bitmap.compress(format, 100, fileOutputStream);
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } finally {
      try {
        if (fileOutputStream != null) {
          fileOutputStream.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  public static void saveBitmapToNullableFile(Bitmap bitmap, String path) {
    File f = new File(path);
    // Creates the file and any missing parent directories before writing. The write targets the
    // original path, which createFile returns unchanged when nothing exists there.
    if (!f.exists()) {
      createFile(path);
    }
    saveBitmapToNotNullFile(bitmap, f, Bitmap.CompressFormat.PNG);
  }

  /**
   * 复制文件
   */
  public static boolean saveFile(File inF, File outF) {
    if (inF == null) {
      return false;
    }
    try {
      // The output file is created or truncated. Any exception, including a missing input, returns
      // false.
      InputStream iStream = new FileInputStream(inF);
      OutputStream oStream = new FileOutputStream(outF);

      byte[] buffer = new byte[1024];
      int length;
      //copy the file content in bytes
      while ((length = iStream.read(buffer)) > 0) {

        oStream.write(buffer, 0, length);
      }
      iStream.close();
      oStream.close();
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  public static String saveImage(Context context, Bitmap bmbitmap) {
    // Uses the same second-resolution timestamp name as getOutputMediaFile.
    SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINESE);
    return saveImage(context, bmbitmap, f.format(new Date()));
  }

  public static String saveImage(Context context, Bitmap bmbitmap, String tag) {
    final File file = getOutputMediaFile(tag);
    if (file == null) {
      return null;
    }
    saveImage(context, bmbitmap, file);
    // The path is returned even if compressing or writing the image failed; null when the album
    // directory can't be created.
    return file.getAbsolutePath();
  }

  public static void saveImage(Context context, Bitmap bmbitmap, File file) {
    BufferedOutputStream os = null;
    try {
      // Writes JPEG at quality 90. A missing parent directory surfaces as FileNotFoundException,
      // which is only printed.
      os = new BufferedOutputStream(new FileOutputStream(file));
      bmbitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } finally {
      if (os != null) {
        try {
          os.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    // The scan broadcast is sent even when the write above failed.
    saveToAlbum(context, file.getPath());
  }

  public static void saveImageToPath(Context context, Bitmap bmbitmap, String path) {
    // Unlike the album overloads, the caller chooses any path, and its parent directory must
    // already exist because FileOutputStream does not create it.
    File file = new File(path);
    saveImage(context, bmbitmap, file);
  }

  public static void saveToAlbum(Context context, String path) {
    // Asks the media scanner to index the file so it appears in gallery apps.
    Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
            Uri.fromFile(new File(path)));
    context.sendBroadcast(intent);
  }

  /**
   * 提取文件名称
   */
  public static String GetFileName(String pathandname) {
    // Returns the last path component without its extension, e.g. "/a/b/sticker.zip" gives
    // "sticker". A name without '/' starts at index 0, and a name without '.' returns null.
    int start = pathandname.lastIndexOf("/");
    int end = pathandname.lastIndexOf(".");
    if (end != -1) {
      return pathandname.substring(start + 1, end);
    }
    return null;
  }

  /**
   * 解压缩功能. 将 assets 中的 ZipFileName 压缩包解压到 targerDir 下以压缩包名称命名的目录中
   */
  public static void UnZipAssetFolder(Context context, String ZipFileName, String targerDir)
          throws Exception {
    // This first stream is only opened and closed; the extraction below opens the asset again.
    InputStream inputstream = context.getAssets().open(ZipFileName);
    File file = new File(targerDir);
    // A regular file at the target path is replaced by a directory of the same name.
    if (file.exists()) {
      if (file.isFile()) {
        file.delete();
        file.mkdirs();
      }
    } else {
      file.mkdirs();
    }
    // The archive extracts into a sub-folder named after it, e.g. "beauty.zip" goes to
    // targerDir/beauty. That folder is deleted and recreated first, because UnZipFolder skips
    // files that already exist.
    File data = new File(targerDir + File.separator + GetFileName(ZipFileName));
    if (data.exists()) {
      deleteDir(data);
    }
    data.mkdirs();
    String dir = targerDir + File.separator + GetFileName(ZipFileName);

    inputstream.close();
    UnZipFolder(context.getAssets().open(ZipFileName), dir);
  }

  /**
   * 解压缩功能. 将压缩包里的ZipFileName 文件 解压到 targerDir目录下
   */
  public static int UnZipFileFolder(String ZipFileName, String targerDir) throws Exception {
    // The same preparation as UnZipAssetFolder, reading a zip from the file system. Exceptions
    // propagate to the caller, and 0 is returned on every normal completion.
    InputStream inputstream = new FileInputStream(new File(ZipFileName));

    File file = new File(targerDir);
    if (file.exists()) {
      if (file.isFile()) {
        file.delete();
        file.mkdirs();
      }
    } else {
      file.mkdirs();
    }

    File data = new File(targerDir + File.separator + GetFileName(ZipFileName));
    if (data.exists()) {
      deleteDir(data);
    }
    data.mkdirs();

    String dir = targerDir + File.separator + GetFileName(ZipFileName);

    inputstream.close();

    UnZipFolder(new FileInputStream(new File(ZipFileName)), dir);
    return 0;
  }

  /**
   * 解压缩功能. 将压缩包里的ZipFileName 文件 解压到 targerDir目录下，解压后目录改为subDir
   */
  public static int UnZipFileFolder(String ZipFileName, String targerDir, String subDir)
          throws Exception {
    InputStream inputstream = new FileInputStream(new File(ZipFileName));

    File file = new File(targerDir);
    if (file.exists()) {
      if (file.isFile()) {
        file.delete();
        file.mkdirs();
      }
    } else {
      file.mkdirs();
    }

    // The folder cleared here is named after the archive, but extraction goes into subDir. E.g.
    // "pack.zip" with subDir "x" clears targerDir/pack and writes to targerDir/x, so existing
    // files in x are kept unchanged.
    File data = new File(targerDir + File.separator + GetFileName(ZipFileName));
    if (data.exists()) {
      deleteDir(data);
    }
    data.mkdirs();

    String dir = targerDir + File.separator + subDir;

    inputstream.close();

    UnZipFolder(new FileInputStream(new File(ZipFileName)), dir);
    return 0;
  }

  private static void UnZipFolder(InputStream zipfilename, String targetdir) throws Exception {
    ZipInputStream inzip = new ZipInputStream(zipfilename);
    ZipEntry zipentry;
    while ((zipentry = inzip.getNextEntry()) != null) {
      String szName = zipentry.getName();
      if (zipentry.isDirectory()) {
        // Directory entry names end with '/', which is stripped before building the folder path.
        szName = szName.substring(0, szName.length() - 1);
        File folder = new File(targetdir + File.separator + szName);
        if (folder.exists()) {
          continue;
        } else {
          folder.mkdirs();
        }
      } else {
        File file = new File(targetdir + File.separator + szName);
        // 跳过解压后会落在目标目录之外的条目
        if (!file.getCanonicalPath().startsWith(
                new File(targetdir).getCanonicalPath() + File.separator)) {
          continue;
        }
        // Existing files are never overwritten, which is why each caller clears the destination
        // folder first.
        if (file.exists()) {
          continue;
        }
        // Parent folders are created here because an archive may list a file without a preceding
        // entry for its directory.
        File file_parent = new File(file.getParent());
        if (!file_parent.exists()) {
          file_parent.mkdirs();
        }
        file.createNewFile();

        FileOutputStream fos = new FileOutputStream(file);
        int len;
        byte[] buf = new byte[1024];
        // ZipInputStream.read returns -1 at the end of the current entry, so this copies exactly
        // one entry.
        while ((len = inzip.read(buf)) != -1) {
          fos.write(buf, 0, len);
          fos.flush();
        }
        fos.close();
      }
    }
    // Closing the zip stream also closes the stream passed in by the caller.
    inzip.close();
  }

  public static void copyAssets(Context context, String assetPath, String destPath) {
    if (TextUtils.isEmpty(assetPath) || TextUtils.isEmpty(destPath)) {
      return;
    }
    String divider = File.separator;
    try {
      // 获取资源目录下的文件（夹）
      String[] subFilePath = context.getResources().getAssets().list(assetPath);
      // AssetManager.list returns no children for a file path, so an empty listing is treated as a
      // single file to copy.
      if (subFilePath.length <= 0) { // 如果是文件，拷贝文件
        copyAssetsFile(context, assetPath, destPath);
        return;
      }

      // 确保目标目录存在
      File file = new File(destPath);
      if (!file.exists()) {
        if (!file.mkdirs()) {
          return;
        }
      }
      // 遍历目录并拷贝文件
      for (String aSubFilePath : subFilePath) {
        String name = aSubFilePath;
        // Applies to any path containing "face3dmodel", including nested ones. Only the six listed
        // files are copied, each under a fixed name, e.g. "uv_845.txt" becomes "uv.txt". Every
        // other entry is skipped.
        if (assetPath.contains("face3dmodel")) {
          // face3dmodel 中的文件拷贝时改用统一的文件名，其余文件跳过
          if (aSubFilePath.contains("basis_save_845t_cut.txt")) {
            name = "basis_save.txt";
          } else if (aSubFilePath.contains("flist_3_fwv.txt")) {
            name = "flist_fwv.txt";
          } else if (aSubFilePath.contains("flist_3.txt")) {
            name = "flist.txt";
          } else if (aSubFilePath.contains("hlines845_safe.txt")) {
            name = "hlines.txt";
          } else if (aSubFilePath.contains("uv_845.txt")) {
            name = "uv.txt";
          } else if (aSubFilePath.contains("vlines845_safe.txt")) {
            name = "vlines.txt";
          } else {
            continue;
          }
        }
        // Recurses for each child, so sub-directories are copied by the same listing check.
        copyAssets(context, assetPath + divider + aSubFilePath, destPath + divider + name);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void copyAssetsFile(Context context, String assetPath, String destPath) {
    if (TextUtils.isEmpty(assetPath) || TextUtils.isEmpty(destPath)) {
      return;
    }

    File destFile = new File(destPath);
    // Missing parent directories are created, and an existing destination file is overwritten.
    destFile.getParentFile().mkdirs();

    InputStream inputStream = null;
    OutputStream outputStream = null;
    try {
      inputStream = new BufferedInputStream(context.getAssets().open(assetPath));
      outputStream = new BufferedOutputStream(new FileOutputStream(destFile));
      byte[] temps = new byte[BUFFER_SIZE];
      int len;
      while ((len = inputStream.read(temps)) != -1) {
        outputStream.write(temps, 0, len);
      }
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      // The output is closed first so its buffered bytes are flushed to the file.
      try {
        if (outputStream != null) {
          outputStream.close();
        }
        if (inputStream != null) {
          inputStream.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }
}
