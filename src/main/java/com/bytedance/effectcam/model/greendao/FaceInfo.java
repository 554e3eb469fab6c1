/*
 * Plain record for one stored face entry: a database id, a file path and a timestamp, written and
 * read column by column by FaceInfoDao.
 */
package com.bytedance.effectcam.model.greendao;

public class FaceInfo {

    /**
     * Stays null until the entity is inserted; the DAO then writes the new row id back here.
     */
    private Long id;
    private String path;
    private long timestamp;

    public FaceInfo() {

    }

    public FaceInfo(Long id, String path, long timestamp) {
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

    public void setId(Long _id) {
        this.id = _id;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "FaceInfo{" +
                "id=" + id +
                ", path='" + path + '\'' +
                ", timestamp=" + timestamp +
                '}';
    }
}
