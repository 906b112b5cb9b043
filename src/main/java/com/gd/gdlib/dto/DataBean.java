package com.gd.gdlib.dto;

import java.util.Objects;

/** A Facebook app request; only its sender is read. */
public class DataBean {

    private FromBean from;

    public FromBean getFrom() {
        return from;
    }

    public void setFrom(FromBean from) {
        this.from = from;
    }

    /** The sender of an app request; two senders with the same id and name are the same. */
    public static class FromBean {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof FromBean)) {
                return false;
            }
            FromBean other = (FromBean) o;
            return Objects.equals(id, other.id) && Objects.equals(name, other.name);
        }

        @Override
        public int hashCode() {
            return Objects.hash(id, name);
        }
    }
}
