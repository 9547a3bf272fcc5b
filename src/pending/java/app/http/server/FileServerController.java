package app.http.server;

import b.i.a.h.j.f_2;

import com.yanzhenjie.andserver.framework.mapping.Mime;

import java.util.LinkedHashMap;
import java.util.Map;

public final class FileServerController extends b.i.a.h.j.b_2 {

    private UploadFileController fileStorage = new UploadFileController();

    private Map<b.i.a.h.k.b_2, f_2> handlers;

    public FileServerController() {
        // LinkedHashMap keeps the mappings in registration order.
        handlers = new LinkedHashMap<>();

        b.i.a.h.k.b_2 mapping = new b.i.a.h.k.b_2();

        b.i.a.h.k.e_2 path = new b.i.a.h.k.e_2();
        // Both forms are registered so that a trailing slash still matches.
        path.a("/files");
        path.a("/files/");
        mapping.k(path);

        b.i.a.h.k.c_2 method = new b.i.a.h.k.c_2();
        method.a("POST");
        mapping.i(method);

        Mime mime = new Mime();
        mime.a("text/html");
        mime.a("application/json;charset=UTF-8");
        mapping.l(mime);

        b.i.a.h.k.a_2 addition = new b.i.a.h.k.a_2();
        // The handler gets the same fileStorage instance that g() returns, and a null corsOrigin.
        handlers.put(mapping, new FileUploadHandler(fileStorage, mapping, addition, null));
    }

    @Override
    public Map<b.i.a.h.k.b_2, f_2> h() {
        return handlers;
    }

    @Override
    public UploadFileController g() {
        return fileStorage;
    }
}
