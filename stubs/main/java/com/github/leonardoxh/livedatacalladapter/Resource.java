// Stand-in for leonardoxh livedata-call-adapter Resource: the body of a call or the error it ended with.
package com.github.leonardoxh.livedatacalladapter;

public final class Resource<T> {

    private final T resource;
    private final Throwable error;

    private Resource(T resource, Throwable error) {
        this.resource = resource;
        this.error = error;
    }

    public static <T> Resource<T> success(T resource) {
        return new Resource<T>(resource, null);
    }

    public static <T> Resource<T> error(Throwable error) {
        return new Resource<T>(null, error);
    }

    public T getResource() {
        return resource;
    }

    @Override
    public String toString() {
        return "Resource{resource=" + resource + ", error=" + error + "}";
    }
}
