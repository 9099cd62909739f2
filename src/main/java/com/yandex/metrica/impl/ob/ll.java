/*
 * Turns an Al request into one or more Dp messages, each paired with a qy value, so it can be sent
 * in pieces. The public a(Al) copies the request's fields into a Dp header and converts the item
 * list body.c one element at a time. It then packs the converted items into chunks whose size, as
 * measured by d, stays under 204800 where possible. Each chunk gets a fresh copy of the header.
 * Its qy value starts from the header-level value and folds in each added item through py.a.
 */
package com.yandex.metrica.impl.ob;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ll implements kl {
    private final ml a;
    private final hl b;
    private final Gy c;
    private final ql d;

    public ll() {
        this(new ml(), new hl(), new Gy(100), new ql());
    }

    ll(ml mapConverter, hl itemConverter, Gy trimmer, ql sizeCalculator) {
        this.a = mapConverter;
        this.b = itemConverter;
        this.c = trimmer;
        this.d = sizeCalculator;
    }

    // Copies the message header without its items.
    private Dp a(Dp message) {
        Dp result = new Dp();
        result.b = message.b;
        result.g = new Dp.h();
        result.g.b = new Dp.f();
        Dp.f target = result.g.b;
        Dp.f source = message.g.b;
        target.c = source.c;
        target.b = source.b;
        target.f = source.f;
        target.d = source.d;
        return result;
    }

    /**
     * The item keeps its position in the full input list as c, so items keep their overall
     * numbering even after being split across chunks.
     */
    private sl<Dp.g, qy> a(zl input, int index) {
        Dp.g item = new Dp.g();
        item.c = index;
        sl converted = b.a(input);
        item.d = (Dp.c) converted.a;
        if (Gx.a) {
            converted.a();
        }
        return new sl<>(item, converted);
    }

    /**
     * Example with a header of size 1000 and items of size 100000: the first item gives 101000 and
     * the second 201000. The third would reach 301000, so the first chunk closes with two items.
     * An item larger than the limit still goes into a chunk on its own. An empty input yields one
     * chunk with no items.
     */
    private List<sl<Dp, qy>> a(Dp message, qy digest, List<zl> inputs) {

        List<sl<Dp, qy>> chunks = new ArrayList<>();

        int headerSize = d.a(message);
        List<Dp.g> items = new ArrayList<>();

        Dp chunk = a(message);
        qy chunkDigest = digest;
        int size = headerSize;

        for (int i = 0; i < inputs.size(); i++) {
            sl<Dp.g, qy> item = a(inputs.get(i), i);
            int itemSize = d.a(item.a);

            // A non-empty chunk is closed once the next item would push it over the size limit.
            if (items.size() != 0 && size + itemSize > 204800) {
                chunk.g.b.e = b(items);
                items = new ArrayList<>();
                chunks.add(new sl<>(chunk, chunkDigest));
                chunk = a(message);
                chunkDigest = digest;
                size = headerSize;
            }
            items.add(item.a);
            chunkDigest = py.a(chunkDigest, item.b);
            size += itemSize;
        }
        chunk.g.b.e = b(items);
        chunks.add(new sl<>(chunk, chunkDigest));
        return chunks;
    }

    private Dp.g[] b(List<Dp.g> items) {
        return items.toArray(new Dp.g[items.size()]);
    }

    public Al a(List<sl<Dp, qy>> chunks) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object a(Object o) {
        return a((Al) o);
    }

    public List<sl<Dp, qy>> a(Al request) {
        Dp message = new Dp();
        message.b = request.b;
        message.g = new Dp.h();
        Bl body = request.c;
        Dp.f info = new Dp.f();
        info.b = jd.c(body.a);
        Cy trimmed = c.a(body.b);
        info.c = jd.c((String) trimmed.a);
        info.f = body.c.size();
        Map<String, String> params = body.d;
        sl paramsResult;
        if (params != null) {
            paramsResult = a.a(params);
            info.d = (Dp.i) paramsResult.a;
        } else {
            paramsResult = null;
        }
        message.g.b = info;
        return a(message, py.a(trimmed, paramsResult), body.c);
    }

    @Override
    public Object b(Object o) {
        return a((List) o);
    }
}
