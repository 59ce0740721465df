// Stand-in for the live platform SDK's class suite (com.zaltenex.edusdk): a notice of the class.
package com.zaltenex.edusdk;

public class Notice {
    public String content;
}
