/*
 * Serializable holder for a status, a message and untyped data.
 */
package com.milaro.android.xah.third.jsonparse;

import java.io.Serializable;

public class JsonmMyhildList implements Serializable {
    private String status;
    private String message;
    private Object data;
}
