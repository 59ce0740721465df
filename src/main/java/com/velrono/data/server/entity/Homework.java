/*
 * Holds one homework: its question and answer strings, the parsed HtmlElement lists that callers
 * set after parsing, and its topics. Each Topic keeps its content and analysis both raw and
 * parsed, along with its options, the user's answer and the grading result. Each Option points
 * back to a topic through tid.
 */
package com.velrono.data.server.entity;

import com.app.utils.htmlparser.HtmlElement;
import com.velrono.data.server.entity.base.BaseEntity;

import java.util.List;

/**
 * 作业：题干与答案（网页地址或 html）及其题目
 */
public class Homework extends BaseEntity {

    private long lesson_id;
    private String question;
    private String answer;
    private List<HtmlElement> questionElements;
    private List<HtmlElement> answerElements;
    public List<Topic> topicList;

    public long getLesson_id() {
        return lesson_id;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setQuestionElements(List<HtmlElement> questionElements) {
        this.questionElements = questionElements;
    }

    public void setAnswerElements(List<HtmlElement> answerElements) {
        this.answerElements = answerElements;
    }

    /**
     * The server ids, the user's answer and the grading sit side by side, so a topic holds both
     * the submission and its result.
     */
    public static class Topic extends BaseEntity {
        // 本地数据库 id，未保存时为 0
        public long dbId;
        public long qId;
        public long id;
        public String seq;
        /**
         * qtype is a boxed Integer, so a value missing from the JSON stays null rather than 0.
         */
        public Integer qtype;
        public String content;
        public List<HtmlElement> contentHtmlElements;
        public String answerOption;
        public String analysisText;
        public List<HtmlElement> analysisHtmlElements;
        public HomeworkAnswer userAnswer;
        public AnswerDetail answerDetail;
        public List<Option> optionList;
    }

    public static class Option extends BaseEntity {
        public long id;
        /**
         * tid is a boxed Long and may be null, unlike the primitive id.
         */
        public Long tid;
        public String seq;
        public String content;
    }
}
