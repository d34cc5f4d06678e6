package com.torreza.tapcrm.stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Pattern;

/**
 * Stands in for the CRM database's WHERE clause: evaluates the SQL subset the app writes into
 * `query` and `related_module_query` (AND/OR/NOT, parentheses, = != <> < > <= >=, LIKE, IN, IS NULL,
 * REPLACE/LOWER/UPPER/CONCAT) against one stored record. "table.field" reads "field"; like MySQL's
 * default collation, text compares ignore case. An empty "()" group or a dangling "or" is true.
 */
final class SqlWhere {
    private interface Val { String of(Map<String, String> r); }

    private final List<String> t = new ArrayList<>();
    private int p;

    static Predicate<Map<String, String>> parse(String sql) {
        SqlWhere w = new SqlWhere();
        w.tokenize(sql == null ? "" : sql);
        if (w.t.isEmpty()) return r -> true;
        Predicate<Map<String, String>> c = w.or();
        if (w.p < w.t.size()) throw new IllegalArgumentException("Unexpected '" + w.t.get(w.p) + "' in query: " + sql);
        return c;
    }

    private void tokenize(String s) {
        for (int i = 0, n = s.length(); i < n; ) {
            char c = s.charAt(i);
            if (Character.isWhitespace(c)) { i++; continue; }
            if (c == '\'' || c == '"') {
                StringBuilder b = new StringBuilder("'");
                for (i++; i < n; i++) {
                    char d = s.charAt(i);
                    if (d == '\\' && i + 1 < n) { b.append(s.charAt(++i)); continue; }
                    if (d == c && i + 1 < n && s.charAt(i + 1) == c) { b.append(c); i++; continue; }
                    if (d == c) break;
                    b.append(d);
                }
                i++;
                t.add(b.toString());
            } else if ("(),=".indexOf(c) >= 0) {
                t.add(String.valueOf(c));
                i++;
            } else if ("<>!".indexOf(c) >= 0) {
                int j = i + 1 < n && "=>".indexOf(s.charAt(i + 1)) >= 0 ? i + 2 : i + 1;
                t.add(s.substring(i, j));
                i = j;
            } else {
                int j = i;
                while (j < n && !Character.isWhitespace(s.charAt(j)) && "(),=<>!'\"".indexOf(s.charAt(j)) < 0) j++;
                t.add(s.substring(i, j));
                i = j;
            }
        }
    }

    private String peek() { return p < t.size() ? t.get(p) : ""; }

    private boolean kw(String k) {
        if (peek().equalsIgnoreCase(k)) { p++; return true; }
        return false;
    }

    private void expect(String k) {
        if (!kw(k)) throw new IllegalArgumentException("Expected '" + k + "' at '" + peek() + "'");
    }

    private boolean groupEnd() { return p >= t.size() || peek().equals(")"); }

    private Predicate<Map<String, String>> or() {
        Predicate<Map<String, String>> a = and();
        while (kw("or") && !groupEnd()) a = a.or(and());
        return a;
    }

    private Predicate<Map<String, String>> and() {
        Predicate<Map<String, String>> a = unary();
        while (kw("and") && !groupEnd()) a = a.and(unary());
        return a;
    }

    private Predicate<Map<String, String>> unary() {
        if (kw("not")) return unary().negate();
        if (kw("(")) {
            if (kw(")")) return r -> true;
            Predicate<Map<String, String>> c = or();
            expect(")");
            return c;
        }
        Val l = value();
        if (kw("is")) {
            boolean not = kw("not");
            expect("null");
            return r -> (l.of(r) == null || l.of(r).isEmpty()) != not;
        }
        boolean not = kw("not");
        Predicate<Map<String, String>> c;
        if (kw("like")) {
            Val v = value();
            c = r -> like(l.of(r), v.of(r));
        } else if (kw("in")) {
            expect("(");
            List<Val> vs = new ArrayList<>();
            while (!kw(")")) {
                vs.add(value());
                kw(",");
            }
            c = r -> vs.stream().anyMatch(v -> compare(l.of(r), v.of(r)) == 0);
        } else if (peek().matches("=|!=|<>|<|>|<=|>=")) {
            String op = t.get(p++);
            Val v = value();
            c = r -> {
                Integer k = compare(l.of(r), v.of(r));
                if (k == null) return false;
                switch (op) {
                    case "=": return k == 0;
                    case "<": return k < 0;
                    case ">": return k > 0;
                    case "<=": return k <= 0;
                    case ">=": return k >= 0;
                    default: return k != 0;
                }
            };
        } else {
            c = r -> { String v = l.of(r); return v != null && !v.isEmpty() && !v.equals("0"); };
        }
        return not ? c.negate() : c;
    }

    private Val value() {
        if (p >= t.size()) throw new IllegalArgumentException("Query ends too early");
        String tk = t.get(p++);
        if (tk.startsWith("'")) { String s = tk.substring(1); return r -> s; }
        if (kw("(")) {
            List<Val> a = new ArrayList<>();
            while (!kw(")")) {
                a.add(value());
                kw(",");
            }
            switch (tk.toLowerCase()) {
                case "replace": return r -> a.get(0).of(r) == null ? null : a.get(0).of(r).replace(a.get(1).of(r), a.get(2).of(r));
                case "lower": return r -> a.get(0).of(r) == null ? null : a.get(0).of(r).toLowerCase();
                case "upper": return r -> a.get(0).of(r) == null ? null : a.get(0).of(r).toUpperCase();
                case "concat": return r -> { StringBuilder b = new StringBuilder(); a.forEach(v -> b.append(v.of(r) == null ? "" : v.of(r))); return b.toString(); };
                default: throw new IllegalArgumentException("Unknown function " + tk);
            }
        }
        if (tk.equalsIgnoreCase("null")) return r -> null;
        if (tk.matches("[-+]?\\d+(\\.\\d+)?")) return r -> tk;
        String field = tk.substring(tk.lastIndexOf('.') + 1).replace("`", "");
        return r -> r.get(field);
    }

    private static boolean like(String v, String pattern) {
        if (v == null || pattern == null) return false;
        StringBuilder re = new StringBuilder();
        for (char c : pattern.toCharArray())
            re.append(c == '%' ? ".*" : c == '_' ? "." : Pattern.quote(String.valueOf(c)));
        return Pattern.compile(re.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(v).matches();
    }

    /** Numbers compare as numbers, other text ignoring case; null (SQL NULL) compares to nothing. */
    static Integer compare(String a, String b) {
        if (a == null || b == null) return null;
        try {
            return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
        } catch (NumberFormatException e) {
            return a.compareToIgnoreCase(b);
        }
    }
}
