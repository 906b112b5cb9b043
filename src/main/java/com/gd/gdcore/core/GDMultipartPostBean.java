package com.gd.gdcore.core;

/** A request sent as multipart/form-data: each body entry is one form part. */
public class GDMultipartPostBean extends GDPostBean {
}
