package app.network;

import f.e.e.j_2;
import f.e.e.k_2;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;

import o.v;
import o.z;

import q.b0;
import q.c;
import q.c0;
import q.e;
import q.g;
import q.i_2;
import q.t;
import q.x;

public final class ApiClient {
    public static c0 retrofit;

    /**
     * Only the Retrofit instance is cached; each call builds a new proxy over it.
     */
    public static final CouponApi getService() {
        if (retrofit == null) {
            // Retrofit instance with a lenient Gson converter, built by hand
            x platform = x.c;
            ArrayList converterFactories = new ArrayList<>();
            ArrayList callAdapterFactories = new ArrayList<>();
            v.a urlBuilder = new v.a();
            urlBuilder.c(null, "https://api.example/");
            v baseUrl = urlBuilder.a();
            List<String> pathSegments = baseUrl.f_4;
            // A base URL ending in "/" parses with an empty last path segment. Without the slash,
            // relative endpoint paths would replace the last segment, so the URL is rejected here.
            if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
                throw new IllegalArgumentException("baseUrl must end in /: " + baseUrl);
            }
            k_2 gsonBuilder = new k_2();
            gsonBuilder.j = true;
            j_2 gson = gsonBuilder.a();
            converterFactories.add(new q.h0.a.a(gson));
            z client = new z();
            Executor callbackExecutor = platform.a();
            ArrayList adapterFactories = new ArrayList<>(callAdapterFactories);
            i_2 defaultCallAdapterFactory = new i_2(callbackExecutor);
            // Any given call adapter factories go first, then the default ones.
            adapterFactories.addAll(platform.a
                    ? Arrays.asList(new e.a[]{g.a, defaultCallAdapterFactory})
                    : Collections.singletonList(defaultCallAdapterFactory));
            // Sized exactly. With the one Gson factory and platform.a true, this is 1 + 1 + 1 = 3.
            ArrayList allConverterFactories = new ArrayList<>(converterFactories.size() + 1 + (platform.a ? 1 : 0));
            // Order matters: the built-in converter comes first, then Gson, then t.a only when
            // platform.a is true.
            allConverterFactories.add(new c());
            allConverterFactories.addAll(converterFactories);
            allConverterFactories.addAll(platform.a ? Collections.singletonList(t.a) : Collections.emptyList());
            retrofit = new c0(client, baseUrl, Collections.unmodifiableList(allConverterFactories),
                    Collections.unmodifiableList(adapterFactories), callbackExecutor, false);
        }
        c0 retrofit2 = retrofit;
        Objects.requireNonNull(retrofit2);
        // Creates the service proxy after validating the interface
        if (!CouponApi.class.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        // Checks the interface and every superinterface breadth-first. A type parameter anywhere
        // in the hierarchy is rejected.
        ArrayDeque deque = new ArrayDeque<>(1);
        deque.add(CouponApi.class);
        while (!deque.isEmpty()) {
            Class candidate = (Class) deque.removeFirst();
            if (candidate.getTypeParameters().length != 0) {
                StringBuilder builder = new StringBuilder("Type parameters are unsupported on ");
                builder.append(candidate.getName());
                if (candidate != CouponApi.class) {
                    builder.append(" which is an interface of ");
                    builder.append(CouponApi.class.getName());
                }
                throw new IllegalArgumentException(builder.toString());
            }
            Collections.addAll(deque, candidate.getInterfaces());
        }
        if (retrofit2.g) {
            x platform = x.c;
            for (Method method : CouponApi.class.getDeclaredMethods()) {
                // Static methods are always skipped, and default methods only when platform.a is
                // true; every other method is validated up front.
                if (!(platform.a && method.isDefault()) && !Modifier.isStatic(method.getModifiers())) {
                    retrofit2.b(method);
                }
            }
        }
        // The proxy implements only CouponApi and is defined in its class loader.
        Object service = Proxy.newProxyInstance(CouponApi.class.getClassLoader(), new Class[]{CouponApi.class},
                new b0(retrofit2, CouponApi.class));
        return (CouponApi) service;
    }
}
