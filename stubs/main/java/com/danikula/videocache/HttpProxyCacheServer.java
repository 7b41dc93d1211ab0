// Stand-in for AndroidVideoCache (com.danikula.videocache) HttpProxyCacheServer: plain, only the builder callers use.
package com.danikula.videocache;

import android.content.Context;

import com.danikula.videocache.file.FileNameGenerator;

public class HttpProxyCacheServer {

    private HttpProxyCacheServer() {
    }

    public static final class Builder {

        public Builder(Context context) {
        }

        /**
         * The size is ignored here, as are the file name generator and context, and build() starts
         * no local proxy, unlike AndroidVideoCache, whose server listens on a local socket.
         */
        public Builder maxCacheSize(long maxSize) {
            return this;
        }

        public Builder fileNameGenerator(FileNameGenerator fileNameGenerator) {
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer();
        }
    }
}
