package com.dalmeto.webcontainer.model;

/**
 * The share request a page sends (psSocialShare), kept while the share runs; nothing reads its
 * fields.
 */
public class ShareObject {
}
