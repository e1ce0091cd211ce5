/*
 * Declares multipart upload calls. Each one appends the query map to the URL and sends every
 * PartMap entry as a form part. Three of the calls also add one fixed file part.
 */
package com.ixvevo.app.Api.Api;

import io.reactivex.Observable;

import com.android.commonbase.Api.vava.Response.ResponseData;
import com.ixvevo.app.Api.AResponse.model.MultipUploadImg;
import com.ixvevo.app.Api.AResponse.model.UploadFile;
import com.ixvevo.app.Api.AResponse.model.UploadImg;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;

/**
 * 上传文件接口
 */
public interface ApiFileUpload {
    /**
     * The quotes inside the part name write filename="file.png" into the Content-Disposition
     * header, so every file sent here is named file.png.
     */
    @Multipart
    @POST("/file/picture-upload/single?")
    Observable<ResponseData<UploadImg>> fileUpload(@QueryMap Map<String, String> params, @PartMap Map<String, RequestBody> avatar,// PartMap注解支持一个Map作为参数，支持RequestBody类型，
                                          @Part("file\"; filename=\"file.png") RequestBody file);//Part后面支持三种类型，RequestBody、okhttp3.MultipartBody.Part、任意类型
    @Multipart
    @POST("/file/picture-upload/common?")
    Observable<ResponseData<UploadImg>> fileUploadCommon(@QueryMap Map<String, String> params, @PartMap Map<String, RequestBody> avatar,// PartMap注解支持一个Map作为参数，支持RequestBody类型，
                                                 @Part("file\"; filename=\"file.png") RequestBody file);//Part后面支持三种类型，RequestBody、okhttp3.MultipartBody.Part、任意类型


    /**
     * There is no fixed file part here, so only the PartMap entries are sent.
     */
    @Multipart
    @POST("/file/picture-upload/batch/url?")
    Observable<ResponseData<List<MultipUploadImg>>> multipfileUpload(@QueryMap Map<String, String> params, @PartMap Map<String, RequestBody> avatar);// PartMap注解支持一个Map作为参数，支持RequestBody类型，

    /**
     * This uses the same header trick, but with the fixed name file.mp4, and parses the reply as
     * UploadFile.
     */
    @Multipart
    @POST("/file/upload/common?")
    Observable<ResponseData<UploadFile>> fileUploadCommonNew(@QueryMap Map<String, String> params, @PartMap Map<String, RequestBody> avatar,// PartMap注解支持一个Map作为参数，支持RequestBody类型，
                                                    @Part("file\"; filename=\"file.mp4") RequestBody file);//Part后面支持三种类型，RequestBody、okhttp3.MultipartBody.Part、任意类型
}
