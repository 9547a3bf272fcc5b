/*
 * Runs once for each request that matches its mapping. The host passed to the constructor must be
 * an UploadFileController, because onHandle casts it before calling uploadAndListFiles. The string
 * that call returns is sent back inside an ObjectView.
 */
package app.http.server;

import android.content.Context;

import com.yanzhenjie.andserver.error.ParamMissingException;
import com.yanzhenjie.andserver.framework.cross.CrossOrigin;
import com.yanzhenjie.andserver.framework.handler.MappingHandler;
import com.yanzhenjie.andserver.framework.mapping.Addition;
import com.yanzhenjie.andserver.framework.mapping.Mapping;
import com.yanzhenjie.andserver.framework.view.ObjectView;
import com.yanzhenjie.andserver.framework.view.View;
import com.yanzhenjie.andserver.http.HttpRequest;
import com.yanzhenjie.andserver.http.HttpResponse;
import com.yanzhenjie.andserver.http.multipart.MultipartFile;
import com.yanzhenjie.andserver.http.multipart.MultipartRequest;
import com.yanzhenjie.andserver.http.HttpMethod;

/**
 * Handles multipart uploads of the "newfile" parameter and passes the file to
 * {@link UploadFileController}.
 */

public final class FileUploadHandler extends MappingHandler {

    private Object host;

    public FileUploadHandler(Object controller, Mapping mMapping, Addition addition, CrossOrigin corsOrigin) {
        super(controller, mMapping, addition, corsOrigin);
        // This reference is kept so onHandle can reach the controller. Any other host type makes
        // the cast in onHandle throw ClassCastException.
        host = controller;
    }

    /**
     * @param request  Current request.
     * @param response Current response.
     * @return The representation after handling the request
     * @throws Throwable if any error.
     */
    @Override
    public View onHandle(HttpRequest request, HttpResponse response) throws Throwable {

        Context context = (Context) request.getAttribute("android.context");

        String path = request.getPath();
        HttpMethod httpMethod = request.getMethod();

        // A request that is not multipart leaves this null, which leads to the
        // ParamMissingException below.
        MultipartRequest multipartReq = request instanceof MultipartRequest ? (MultipartRequest) request : null;

        if (httpMethod.allowBody()) {
            request.getBody();
        }

        getPathVariable(path);

        // A missing file, or a request that is not multipart, ends in a ParamMissingException
        // naming newfile, so a null never reaches the controller.
        MultipartFile jspFile = multipartReq != null ? multipartReq.getFile("newfile") : null;
        if (jspFile == null) {
            throw new ParamMissingException("newfile");
        }
        // This is reached only with a non-null file, and the controller's returned string is what
        // the view carries.
        String uploadResult = ((UploadFileController) host).uploadAndListFiles(jspFile);
        return new ObjectView(true, uploadResult);
    }
}
