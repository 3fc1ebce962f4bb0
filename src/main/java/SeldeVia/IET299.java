package SeldeVia;

/** The token's interface; CET299 implements it. */
public interface IET299 {
}
