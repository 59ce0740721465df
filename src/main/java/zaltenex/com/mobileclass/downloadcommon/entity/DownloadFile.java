/*
 * Describes one file download: its source URL, local path, size, bytes received and state code, as
 * a Serializable value the download code passes around. Identity rests on key alone, compared
 * without regard to case in equals and hashCode, so two objects with different ids but the same
 * key collide in sets and maps. Progress in haveRead changes through three synchronized methods,
 * and the getSafe accessors turn null fields into defaults for callers working with primitives.
 */
package zaltenex.com.mobileclass.downloadcommon.entity;

import android.net.Uri;

import java.io.Serializable;

public class DownloadFile
  implements Serializable
{
  /**
   * The fileType value marking an e-book; getSafeFileType reports a null type as 0, which does not
   * match it.
   */
  public static final int FILE_TYPE_EBOOK = 1;
  private String ext1;
  private String ext2;
  private String ext3;
  private String ext4;
  private String ext5;
  private String ext6;
  private String ext7;
  private String fileName;
  private String filePath;
  private Long fileSize;
  private Integer fileType;
  /**
   * Bytes already received; the synchronized add, reduce and reset methods serialize on this
   * object's lock so concurrent updates do not lose counts.
   */
  private Long haveRead;
  private Long id;
  /**
   * Sole basis of equals and hashCode, compared case-insensitively.
   */
  private String key;
  private String resourceUrl;
  private Integer state;
  
  public DownloadFile() {}
  
  public DownloadFile(Long id)
  {
    this.id = id;
  }
  
  public DownloadFile(Long id, Integer fileType, String resourceUrl, Integer state, String key, String fileName, String filePath, Long fileSize, Long haveRead, String ext1, String ext2, String ext3, String ext4, String ext5, String ext6, String ext7)
  {
    this.id = id;
    this.fileType = fileType;
    this.resourceUrl = resourceUrl;
    this.state = state;
    this.key = key;
    this.fileName = fileName;
    this.filePath = filePath;
    this.fileSize = fileSize;
    this.haveRead = haveRead;
    this.ext1 = ext1;
    this.ext2 = ext2;
    this.ext3 = ext3;
    this.ext4 = ext4;
    this.ext5 = ext5;
    this.ext6 = ext6;
    this.ext7 = ext7;
  }
  
  /**
   * Unboxes both haveRead and amount, so both must be non-null; for example haveRead 1024 plus
   * amount 512 leaves 1536.
   */
  public synchronized void addHaveRead(Long amount)
  {
    this.haveRead = this.haveRead + amount;
  }
  
  @Override
  public boolean equals(Object other)
  {
    if ((other instanceof DownloadFile)) {
      // Compares the other object's key with this one ignoring case; equalsIgnoreCase returns
      // false when this.key is null.
      return ((DownloadFile)other).getKey().equalsIgnoreCase(this.key);
    }
    // Reached only for objects that are not DownloadFile, where Object's identity check is always
    // false.
    return super.equals(other);
  }
  
  @Override
  public int hashCode()
  {
    // Matches equals: keys that differ only in case give the same hash.
    if (this.key == null) {
      return 0;
    }
    int hash = 0;
    for (int i = 0; i < this.key.length(); i++) {
      // Folding each char through upper then lower case mirrors how equalsIgnoreCase compares
      // chars, so "Ab" and "aB" both give 31 * 97 + 98 = 3105.
      hash = 31 * hash + Character.toLowerCase(Character.toUpperCase(this.key.charAt(i)));
    }
    return hash;
  }
  
  public String getExt1()
  {
    return this.ext1;
  }
  
  public String getExt2()
  {
    return this.ext2;
  }
  
  public String getExt3()
  {
    return this.ext3;
  }
  
  public String getExt4()
  {
    return this.ext4;
  }
  
  public String getExt5()
  {
    return this.ext5;
  }
  
  public String getExt6()
  {
    return this.ext6;
  }
  
  public String getExt7()
  {
    return this.ext7;
  }
  
  public String getFileName()
  {
    return this.fileName;
  }
  
  public String getFilePath()
  {
    return this.filePath;
  }
  
  public Long getFileSize()
  {
    return this.fileSize;
  }
  
  public Integer getFileType()
  {
    return this.fileType;
  }
  
  public Long getHaveRead()
  {
    return this.haveRead;
  }
  
  public Long getId()
  {
    return this.id;
  }
  
  /**
   * The host of the resource URL, which the download tasks swap for an IP from HQDns.
   */
  public String getHost()
  {
    return Uri.parse(this.resourceUrl).getHost();
  }
  
  public String getKey()
  {
    return this.key;
  }
  
  public String getResourceUrl()
  {
    return this.resourceUrl;
  }
  
  /**
   * Returns 0 for an unknown size so callers can do arithmetic on it without a null check.
   */
  public long getSafeFileSize()
  {
    if (this.fileSize == null) {
      return 0L;
    }
    return this.fileSize.longValue();
  }
  
  public int getSafeFileType()
  {
    if (this.fileType == null) {
      return 0;
    }
    return this.fileType.intValue();
  }
  
  public long getSafeHaveRead()
  {
    if (this.haveRead == null) {
      return 0L;
    }
    return this.haveRead.longValue();
  }
  
  public long getSafeId()
  {
    if (this.id == null) {
      return 0L;
    }
    return this.id.longValue();
  }
  
  /**
   * Returns -1 for a missing state, a value no DownloadState constant uses, so an unset state is
   * not mistaken for INIT (0).
   */
  public int getSafeState()
  {
    if (this.state == null) {
      return -1;
    }
    return this.state.intValue();
  }
  
  public Integer getState()
  {
    return this.state;
  }
  
  /**
   * Takes a primitive amount but still unboxes haveRead, which must be non-null; no lower bound is
   * applied, so the count can go below zero.
   */
  public synchronized void reduceHaveRead(long amount)
  {
    this.haveRead = this.haveRead - amount;
  }
  
  /**
   * Sets the count to 0 rather than null, so addHaveRead and reduceHaveRead can run afterward even
   * on an object whose haveRead started null.
   */
  public synchronized void resetHaveRead()
  {
    this.haveRead = 0L;
  }
  
  public void setExt1(String ext1)
  {
    this.ext1 = ext1;
  }
  
  public void setExt2(String ext2)
  {
    this.ext2 = ext2;
  }
  
  public void setExt3(String ext3)
  {
    this.ext3 = ext3;
  }
  
  public void setExt4(String ext4)
  {
    this.ext4 = ext4;
  }
  
  public void setExt5(String ext5)
  {
    this.ext5 = ext5;
  }
  
  public void setExt6(String ext6)
  {
    this.ext6 = ext6;
  }
  
  public void setExt7(String ext7)
  {
    this.ext7 = ext7;
  }
  
  public void setFileName(String fileName)
  {
    this.fileName = fileName;
  }
  
  public void setFilePath(String filePath)
  {
    this.filePath = filePath;
  }
  
  public void setFileSize(Long fileSize)
  {
    this.fileSize = fileSize;
  }
  
  public void setFileType(Integer fileType)
  {
    this.fileType = fileType;
  }
  
  public void setHaveRead(Long haveRead)
  {
    this.haveRead = haveRead;
  }
  
  public void setId(Long id)
  {
    this.id = id;
  }
  
  public void setKey(String key)
  {
    this.key = key;
  }
  
  public void setResourceUrl(String resourceUrl)
  {
    this.resourceUrl = resourceUrl;
  }
  
  public void setState(Integer state)
  {
    this.state = state;
  }
  
  @Override
  public String toString()
  {
    // Writes all sixteen instance fields, quoting the string ones; null values print as the text
    // null.
    StringBuffer buffer = new StringBuffer("DownloadFile{");
    buffer.append("fileType=").append(this.fileType);
    buffer.append(", id=").append(this.id);
    buffer.append(", resourceUrl='").append(this.resourceUrl).append('\'');
    buffer.append(", state=").append(this.state);
    buffer.append(", key='").append(this.key).append('\'');
    buffer.append(", fileName='").append(this.fileName).append('\'');
    buffer.append(", filePath='").append(this.filePath).append('\'');
    buffer.append(", fileSize=").append(this.fileSize);
    buffer.append(", haveRead=").append(this.haveRead);
    buffer.append(", ext1='").append(this.ext1).append('\'');
    buffer.append(", ext2='").append(this.ext2).append('\'');
    buffer.append(", ext3='").append(this.ext3).append('\'');
    buffer.append(", ext4='").append(this.ext4).append('\'');
    buffer.append(", ext5='").append(this.ext5).append('\'');
    buffer.append(", ext6='").append(this.ext6).append('\'');
    buffer.append(", ext7='").append(this.ext7).append('\'');
    buffer.append('}');
    return buffer.toString();
  }
  
  /**
   * Integer codes stored in state; the values leave gaps, such as 6 to 9 and 11, so code must
   * compare against these names rather than assume a contiguous range.
   */
  public static class DownloadState
  {
    public static final int CREATE_FILE_ERROR = 10;
    public static final int DOWNLOADING = 3;
    public static final int FINISH = 5;
    public static final int HTTP_CONNECT_ERROR = 14;
    public static final int INIT = 0;
    public static final int INTERUPT = 4;
    public static final int NETWORK_ERROR = 13;
    public static final int PREPAREING = 1;
    public static final int READY = 2;
    public static final int TIMEOUT_ERROR = 12;
  }
}
