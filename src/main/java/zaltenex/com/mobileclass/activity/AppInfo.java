/*
 * Version and fixed app identifiers, serialized to JSON by CommonJSInterface.appInfo.
 */
package zaltenex.com.mobileclass.activity;

public class AppInfo {

  /** 客户端版本号 */
  public String appversion;

  public String appid = "sampleapp";
  public String appname = "示例学堂";
  public String os = "android";

}
