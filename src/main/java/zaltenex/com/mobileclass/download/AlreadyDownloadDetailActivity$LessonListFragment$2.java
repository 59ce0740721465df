package zaltenex.com.mobileclass.download;
