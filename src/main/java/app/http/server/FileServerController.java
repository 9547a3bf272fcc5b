/*
 * Registers one POST route for /files, with and without a trailing slash, and binds it to a
 * FileUploadHandler. The framework reads the route table through getMappingMap and the host object
 * through getHost. Both return state built once in the constructor, so the handler and getHost
 * share one UploadFileController.
 */
package app.http.server;

import com.yanzhenjie.andserver.framework.handler.MappingAdapter;
import com.yanzhenjie.andserver.framework.handler.RequestHandler;
import com.yanzhenjie.andserver.framework.mapping.Addition;
import com.yanzhenjie.andserver.framework.mapping.Mapping;
import com.yanzhenjie.andserver.framework.mapping.Method;
import com.yanzhenjie.andserver.framework.mapping.Path;

import com.yanzhenjie.andserver.framework.mapping.Mime;

import java.util.LinkedHashMap;
import java.util.Map;

public final class FileServerController extends MappingAdapter {

    private UploadFileController fileStorage = new UploadFileController();

    private Map<Mapping, RequestHandler> handlers;

    public FileServerController() {
        handlers = new LinkedHashMap<>();

        Mapping mapping = new Mapping();

        Path path = new Path();
        // Both spellings are added so a request with or without the trailing slash matches the
        // same mapping.
        path.addRule("/files");
        path.addRule("/files/");
        mapping.setPath(path);

        Method method = new Method();
        method.addRule("POST");
        mapping.setMethod(method);

        Mime mime = new Mime();
        mime.addRule("text/html");
        mime.addRule("application/json;charset=UTF-8");
        mapping.setProduce(mime);

        // The addition is left empty, with no extra rules set on it.
        Addition addition = new Addition();
        // The handler gets the same fileStorage instance that getHost() returns, and a null corsOrigin.
        handlers.put(mapping, new FileUploadHandler(fileStorage, mapping, addition, null));
    }

    @Override
    public Map<Mapping, RequestHandler> getMappingMap() {
        return handlers;
    }

    @Override
    public UploadFileController getHost() {
        return fileStorage;
    }
}
