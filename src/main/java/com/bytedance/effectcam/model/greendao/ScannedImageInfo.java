/*
 * Holds one scanned image record: its file path, its scan time as a long, and a database id that
 * stays null until ScannedImageInfoDao inserts or loads it.
 */
package com.bytedance.effectcam.model.greendao;

public class ScannedImageInfo {
    /**
     * Null means not yet stored; ScannedImageInfoDao.updateKeyAfterInsert sets it after an insert.
     */
    private Long id;
    private String path; // 文件路径
    private long timestamp; // 扫描时间

    public ScannedImageInfo() {
    }

    /**
     * Parameter order matches the column order ScannedImageInfoDao.readEntity passes in.
     */
    public ScannedImageInfo(Long id, String path, long timestamp) {
        this.id = id;
        this.path = path;
        this.timestamp = timestamp;
    }

    public Long getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "ScannedImageInfo{" +
                "id=" + id +
                ", path='" + path + '\'' +
                ", timestamp=" + timestamp +
                '}';
    }
}
