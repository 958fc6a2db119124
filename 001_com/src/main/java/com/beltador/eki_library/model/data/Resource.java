/*
 * Mutable holder that pairs a DataStatus with optional data and a message. The static factories
 * build the three states CustomLiveData dispatches on, and of those factories only error() sets a
 * message.
 */
package com.beltador.eki_library.model.data;

import androidx.annotation.NonNull;

public class Resource<T> {
    private T data;
    private String message;
    private DataStatus status;

    public Resource(DataStatus dataStatus,T data,String msg) {
        setData(data);
        setMessage(msg);
        setStatus(dataStatus);
    }

    public static <T> Resource<T> success(T data) {
        return new Resource<>(DataStatus.SUCCESS, data, null);
    }

    /**
     * Takes the message before the data, the reverse of the constructor's order.
     */
    public static <T> Resource<T> error(String msg, T data) {
        return new Resource<>(DataStatus.ERROR, data, msg);
    }

    public static <T> Resource<T> loading(T data) {
        return new Resource<>(DataStatus.LOADING, data, null);
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataStatus getStatus() {
        return status;
    }

    public void setStatus(DataStatus status) {
        this.status = status;
    }

    @Override
    @NonNull
    public String toString() {
        // Data is printed through its own toString(), and null fields print as "null".
        return "Resource : status = " +getStatus()+" , message = "+getMessage() +" , data = "+getData();
    }
}
