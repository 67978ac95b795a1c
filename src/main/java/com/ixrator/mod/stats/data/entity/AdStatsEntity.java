package com.ixrator.mod.stats.data.entity;

/**
 * One ad stats row: the report's content, kept until it is sent.
 */
public class AdStatsEntity {
    private Long id;
    private String content;

    public AdStatsEntity() {
    }

    public AdStatsEntity(Long id, String content) {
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
