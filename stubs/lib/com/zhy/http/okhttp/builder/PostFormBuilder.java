// Stand-in for okhttputils (com.zhy.http.okhttp): builds a form POST, multipart when it has files.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {
    private final MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
    private boolean hasFiles;

    public PostFormBuilder addFile(String name, String filename, File file) {
        // The part is always octet-stream here; okhttputils guesses the type from the filename.
        multipart.addFormDataPart(name, filename,
                RequestBody.create(MediaType.parse("application/octet-stream"), file));
        hasFiles = true;
        return this;
    }

    @Override
    public RequestCall build() {
        RequestBody body = hasFiles ? multipart.build() : new FormBody.Builder().build();
        return new RequestCall(builder.post(body).build());
    }
}
