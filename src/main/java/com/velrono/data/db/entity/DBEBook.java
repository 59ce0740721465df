/*
 * Holds one DBEBOOK row as eighteen boxed fields, where null stands for a NULL column. DBEBookDao
 * reads and writes it through the full constructor, the setters and the getters.
 */
package com.velrono.data.db.entity;

/**
 * Entity mapped to table "DBEBOOK".
 */
public class DBEBook implements java.io.Serializable {

    /**
     * Local row key. It is null before the first insert, after which
     * DBEBookDao.updateKeyAfterInsert sets it to the SQLite row id.
     */
    private Long id;
    private Integer userId;
    /**
     * bookId is its own BOOK_ID column, separate from the local key id.
     */
    private Integer bookId;
    private String bookName;
    private Integer bookType;
    /**
     * DBEBookDao maps this field by its own name strings, so renaming the field alone changes
     * neither the property name nor the column BOOK_CONVER_URL.
     */
    private String bookConverUrl;
    private Long bookPublishTime;
    private String bookResourceUrl;
    private Integer productId;
    private String productName;
    /**
     * An Integer kept in an INTEGER column, not a boolean; any int value round-trips unchanged.
     */
    private Integer isTry;
    private Integer sort;
    private Integer firstCategory;
    private Integer secondCategory;
    private Integer categoryId;
    private Integer schId;
    private Long startTime;
    private Long endTime;

    /**
     * Leaves every field null, so the in-place readEntity of DBEBookDao can fill it.
     */
    public DBEBook() {
    }

    /**
     * DBEBookDao.readEntity passes cursor values to these parameters by position, ordinals 0 to
     * 17. Swapping two parameters of the same type, such as startTime and endTime, still compiles
     * but swaps the stored data.
     */
    public DBEBook(Long id, Integer userId, Integer bookId, String bookName, Integer bookType, String bookConverUrl, Long bookPublishTime, String bookResourceUrl, Integer productId, String productName, Integer isTry, Integer sort, Integer firstCategory, Integer secondCategory, Integer categoryId, Integer schId, Long startTime, Long endTime) {
        this.id = id;
        this.userId = userId;
        this.bookId = bookId;
        this.bookName = bookName;
        this.bookType = bookType;
        this.bookConverUrl = bookConverUrl;
        this.bookPublishTime = bookPublishTime;
        this.bookResourceUrl = bookResourceUrl;
        this.productId = productId;
        this.productName = productName;
        this.isTry = isTry;
        this.sort = sort;
        this.firstCategory = firstCategory;
        this.secondCategory = secondCategory;
        this.categoryId = categoryId;
        this.schId = schId;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * Null until the row has been inserted or read back.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getBookId() {
        return bookId;
    }

    public void setBookId(Integer bookId) {
        this.bookId = bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public Integer getBookType() {
        return bookType;
    }

    public void setBookType(Integer bookType) {
        this.bookType = bookType;
    }

    public String getBookConverUrl() {
        return bookConverUrl;
    }

    public void setBookConverUrl(String bookConverUrl) {
        this.bookConverUrl = bookConverUrl;
    }

    public Long getBookPublishTime() {
        return bookPublishTime;
    }

    public void setBookPublishTime(Long bookPublishTime) {
        this.bookPublishTime = bookPublishTime;
    }

    public String getBookResourceUrl() {
        return bookResourceUrl;
    }

    public void setBookResourceUrl(String bookResourceUrl) {
        this.bookResourceUrl = bookResourceUrl;
    }

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public Integer getIsTry() {
        return isTry;
    }

    public void setIsTry(Integer isTry) {
        this.isTry = isTry;
    }

    /**
     * Getters return boxed values that may be null. Assigning one to a primitive, as in int n =
     * getSort(), throws NullPointerException when the column was NULL.
     */
    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public Integer getFirstCategory() {
        return firstCategory;
    }

    public void setFirstCategory(Integer firstCategory) {
        this.firstCategory = firstCategory;
    }

    public Integer getSecondCategory() {
        return secondCategory;
    }

    public void setSecondCategory(Integer secondCategory) {
        this.secondCategory = secondCategory;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public Integer getSchId() {
        return schId;
    }

    public void setSchId(Integer schId) {
        this.schId = schId;
    }

    /**
     * startTime and endTime are Long values stored in INTEGER columns; readEntity keeps a NULL as
     * null.
     */
    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

}
