/*
 * Turns homework question and answer HTML into parsed element lists, fetching the HTML over HTTP
 * when the stored value is a URL. parseHomework and loadHtml wrap the work in observables, so the
 * network call and the parsing run when subscribed, on the subscribing thread unless a scheduler
 * is applied.
 */
package com.velrono.data.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.app.utils.htmlparser.HtmlElement;
import com.app.utils.htmlparser.HtmlParser;
import com.velrono.data.server.entity.Homework;
import com.zaltenex.android.hqdns.OkHttpHelper;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class HtmlParserUtils {

    public static Observable<Homework> parseHomework(final Context context, Homework homework) {
        return Observable.just(homework).map(new Func1<Homework, Homework>() {
            @Override
            public Homework call(Homework homework) {
                homework.setQuestionElements(parseElements(context, homework.getQuestion()));
                homework.setAnswerElements(parseElements(context, homework.getAnswer()));
                return homework;
            }
        });
    }

    /**
     * Emits fetchHtml's result, which may be null, then completes; failures surface as a null item
     * rather than through onError.
     */
    public static Observable<String> loadHtml(final Context context, final String url) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                String question = fetchHtml(context, url);
                subscriber.onNext(question);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Returns the body only for a successful response; a failed status closes the body and returns
     * null, and an IOException is printed and also yields null.
     */
    public static String fetchHtml(Context context, String url) {
        String result = null;
        OkHttpClient client = OkHttpHelper.getClient();
        Request request = new Request.Builder()
                .url(url)
                .build();
        try {
            Response httpResponse = client.newCall(request).execute();
            if (httpResponse.isSuccessful()) {
                result = httpResponse.body().string();
            } else {
                httpResponse.body().close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * A null input gives an empty list, but a URL whose fetch returns nothing leaves the result
     * null.
     */
    static List<HtmlElement> parseElements(Context context, @NonNull String htmLData) {
        List<HtmlElement> elements = null;
        if (htmLData == null) {
            elements = new ArrayList<>(0);
        } else {
            if (htmLData.startsWith("http")) {
                String html = fetchHtml(context, htmLData);
                if (!TextUtils.isEmpty(html)) {
                    // Keeps the text between the first "(" and the last ")", then drops everything
                    // up to the first comma: "cb(12,<p>x</p>)" becomes "<p>x</p>".
                    int start = html.indexOf("(") + 1;
                    int end = html.lastIndexOf(")");
                    String requestHtml = html.substring(start, end);
                    int splitPos = requestHtml.indexOf(",");
                    requestHtml = requestHtml.substring(splitPos + 1, requestHtml.length());
                    elements = HtmlParser.parse(requestHtml);
                }
            } else {
                elements = HtmlParser.parse(htmLData);
            }
        }
        return elements;
    }
}
