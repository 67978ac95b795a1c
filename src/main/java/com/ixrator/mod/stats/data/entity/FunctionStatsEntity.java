package com.ixrator.mod.stats.data.entity;

/**
 * One function stats row: the report's content, kept until it is sent.
 */
public class FunctionStatsEntity {
    private Long id;
    private String content;

    public FunctionStatsEntity() {
    }

    public FunctionStatsEntity(Long id, String content) {
        this.id = id;
        this.content = content;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
