package com.talvator.expression.model;

/**
 * Plain holder for one vocabulary entry; every field is set and read only through its accessor.
 * Only updated starts as an empty string, so it is never null unless setUpdated passes null.
 * Serializable, so the screens that show a list of them can keep it when they are recreated.
 */
public class Voc implements java.io.Serializable {
 private String id;
 private String word;
    private String mean;
    private String example;
    private String note;
    private int like;
    private String updated="";
 private int is_pro;

 public void setId(String id) {
  this.id = id;
 }

 public String getId() {
  return id;
 }

 public void setWord(String word) {
  this.word = word;
 }

 public String getWord() {
  return word;
 }

 public void setMean(String mean) {
  this.mean = mean;
 }

 public String getMean() {
  return mean;
 }

 public void setExample(String example) {
  this.example = example;
 }

 public String getExample() {
  return example;
 }

 public void setLike(int like) {
  this.like = like;
 }

 public int getLike() {
  return like;
 }

 public void setNote(String note) {
  this.note = note;
 }

 public String getNote() {
  return note;
 }

 public void setUpdated(String updated) {
  this.updated = updated;
 }

 public String getUpdated() {
  return updated;
 }

 public void setIs_pro(int is_pro) {
  this.is_pro = is_pro;
 }

 public int getIs_pro() {
  return is_pro;
 }
}
